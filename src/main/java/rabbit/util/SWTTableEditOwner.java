/*
 * Callbacks through which SWTTableEdit gets its parent shell, title, extra content, rows, columns
 * and button texts, and returns the edited rows or a cancel.
 */
package rabbit.util;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public interface SWTTableEditOwner {

  Shell _getShell();

  String _getTitle();

  void _setGuidance(Composite comp);

  void _setOption(Composite comp);

  ArrayList<SWTTableRow> _getRows();

  int _getMinRowCount();

  String[] _getColumns();

  String[] _getOkCancel();

  void _execute(ArrayList<SWTTableRow> rows);

  void _cancel();
}
