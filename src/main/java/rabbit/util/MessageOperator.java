/*
 * Callback that receives a dialog's OK button before it is shown.
 */
package rabbit.util;

import javax.swing.JButton;

public interface MessageOperator {
	void setOkButton(JButton b);
}
