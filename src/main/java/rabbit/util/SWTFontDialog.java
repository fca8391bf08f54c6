package rabbit.util;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SWTFontDialog extends FontDialog{
	Shell child;

	public SWTFontDialog(Shell parent){
		this(parent, SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE | SWT.CLOSE | SWT.RESIZE);
	}

	public SWTFontDialog(Shell parent, int style){
		super(parent, style);
		child = parent;
	}

	protected void checkSubclass(){
	}

	// drops read-only Text controls from the tab order, recursing into composites
	void resetTabList(Composite comp){
		Control[] ctab = comp.getTabList();
		int len = ctab.length;
		ArrayList<Control> list = new ArrayList<Control>();
		for(int i = 0; i < len; i++){
			if(ctab[i] instanceof Composite){
				if(!(ctab[i] instanceof CCombo))
					resetTabList((Composite)ctab[i]);
			}else if(ctab[i] instanceof Text){
				if(!((Text)ctab[i]).getEditable())
					continue;
			}
			list.add(ctab[i]);
		}
		int size = list.size();
		// The tab list is replaced only when something was dropped from it.
		if(size < len){
			Control[] ac = new Control[size];
			comp.setTabList(list.toArray(ac));
		}
	}

	public Shell getChild(){
		return child;
	}

	public void setDefaultButton(Button button){
		// child is the parent shell, since the native font dialog has no SWT shell of its own.
		child.setDefaultButton(button);
	}
}
