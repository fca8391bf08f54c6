/*
 * Runs a modal dialog whose contents come from a subclass: open builds a child shell, lets
 * setWidgets fill it, drops read-only text fields from the tab order, then runs its own event loop
 * until the shell is disposed and returns getResult. Closing the shell from its window frame calls
 * cancelClosed first. The child shell exists only once open has started, so getChild and
 * setDefaultButton are meant to be used from setWidgets or later.
 */
package rabbit.util;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * SWTDialog
 * @see org.eclipse.swt.widgets.Dialog
 * @see org.eclipse.swt.widgets.Shell
 */
public abstract class SWTDialog extends Dialog {
    /**
     * Set by open; null before the first call.
     */
    Shell _child;

    public SWTDialog(Shell parent) {
        this(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
    }

    public SWTDialog(Shell parent, int style) {
        super(parent, style);
    }

	public Object open() {
        Shell parent = getParent();
        final Shell child = _child = new Shell(parent, getStyle());
            // Called when the user closes the window, before SWT disposes it, so a subclass can
            // record a cancelled result.
            child.addShellListener(new ShellAdapter() {
                @Override
				public void shellClosed(ShellEvent evt) {
                    cancelClosed();
                }
            });
        child.setText(getText());
        child.setImage(parent.getImage());
        child.setLayout(new GridLayout(1, false));
        setWidgets(child);
        // Runs after setWidgets so the tab order covers the controls it created.
        resetTabList(child);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension sysd = toolkit.getScreenSize();
        GraphicsEnvironment ge= GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice dgd = ge.getDefaultScreenDevice();
        GraphicsConfiguration dgc = dgd.getDefaultConfiguration();
        Insets ins = toolkit.getScreenInsets(dgc);
        int w = sysd.width -  ins.left - ins.right;
        int h = sysd.height -  ins.top - ins.bottom;
        if (w > h) {
            int h2 = (int)(h*0.9f);
            int w2 = (int)(w*0.8f);
        } else {
            int h2 = (int)(h*0.9f);
            int w2 = (int)(w*0.9f);
        }

        child.open();
        Display display = parent.getDisplay();
        // Blocks the caller, dispatching events, until the shell is disposed by closing or by
        // subclass code.
        while (!child.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return getResult();
    }

    /**
     * Walks the tab list, recursing into composites other than CCombo and leaving out Text fields
     * that are not editable; composites themselves stay in the list. The tab list is replaced only
     * when at least one control was left out.
     */
    void resetTabList(Composite comp) {
        Control[] ctab = comp.getTabList();
        int len = ctab.length;
        ArrayList<Control> list= new ArrayList<Control>();
        for (int i=0; i<len; i++) {
            if (ctab[i] instanceof Composite) {
                if (!(ctab[i] instanceof CCombo)) {
                    resetTabList((Composite)ctab[i]);
                }
            } else if (ctab[i] instanceof Text) {
                if (!((Text)ctab[i]).getEditable()) continue;
            }
            list.add(ctab[i]);
        }
        int size = list.size();
        if (size < len) {
            Control[] ac = new Control[size];
            comp.setTabList(list.toArray(ac));
        }
    }

    public Shell getChild() {
        return _child;
    }

    /**
     * Needs open to have created the child shell first.
     */
    public void setDefaultButton(Button button) {
        _child.setDefaultButton(button);
    }

    public abstract void setWidgets(Shell child);
    public abstract void cancelClosed();
    public abstract Object getResult();
}
