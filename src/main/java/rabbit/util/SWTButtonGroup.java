/*
 * Tracks the radio buttons found anywhere beneath a Composite: the constructor hooks one shared
 * listener onto each radio present at that time, which forwards every selection to selected, and
 * getSelectedButton searches the same tree for the checked one.
 */
package rabbit.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SWTButtonGroup {
    private Composite _parent;

    private final SelectionListener listener = new SelectionListener() {
        public void widgetSelected(final SelectionEvent evt) {
            selected(evt);
        }
        public void widgetDefaultSelected(final SelectionEvent evt) {
        }
    };

    public SWTButtonGroup(final Composite parent) {
        _parent = parent;
        addAll(_parent.getChildren());
    }

    void addAll(final Control[] childs) {
        final int len = childs.length;
        for (int i = 0; i < len; ++i) {
            if (childs[i] instanceof Composite) {
                addAll(((Composite) childs[i]).getChildren());
            } else if (childs[i] instanceof Button
              && (childs[i].getStyle() & SWT.RADIO) != 0) {
                ((Button) childs[i]).addSelectionListener(listener);
            }
        }
    }

    /**
     * Does nothing here; SWT sends a selection event to the radio being unchecked as well as the
     * one being checked, so an override should test getSelection on evt.widget.
     */
    public void selected(final SelectionEvent evt) {
    }

    public Button getSelectedButton() {
        return _getSelectedButton(_parent.getChildren());
    }

    /**
     * Depth first in child order, the first checked radio wins: for children [radio A unchecked,
     * group holding checked radio B, checked radio C] the result is B. Returns null when none is
     * checked.
     */
    Button _getSelectedButton(final Control[] childs) {
        final int len = childs.length;
        for (int i = 0; i < len; ++i) {
            if (childs[i] instanceof Composite) {
                final Button button
                  = _getSelectedButton(
                    ((Composite) childs[i]).getChildren());
                if (button != null) {
                    return button;
                }
            } else if (childs[i] instanceof Button
              && (childs[i].getStyle() & SWT.RADIO) != 0
              && ((Button) childs[i]).getSelection()) {
                return (Button) childs[i];
            }
        }
        return null;
    }
}
