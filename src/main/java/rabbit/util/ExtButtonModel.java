package rabbit.util;

import javax.swing.ButtonModel;
import javax.swing.JToggleButton;

/**
 * This is a sub class of javax.swing.JToggleButton.ToggleButtonModel.
 * With an added method getSelectedModel().
 *
 */
public class ExtButtonModel extends JToggleButton.ToggleButtonModel {

	/**
	 * An empty Constructor
	 */
	public ExtButtonModel() {
		super();
	}

	/**
	 * Finds the selected model in a ButtonGroup 
	 *
	 * @return The selected Button model, or null if there is none.
	 */
	public ButtonModel getSelectedModel() {	
			// group is the ButtonGroup inherited from the toggle model; it stays null until a
			// group is set, so an ungrouped model reports no selection.
			if (group == null) {
				return null;
			} else {
				return group.getSelection();
			}
	}

 }
