package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Font;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JRootPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;
import org.junit.Test;

/**
 * Opens FontPane, finds its widgets by searching the shell's control tree, and queues size and
 * bold changes on the SWT display before open(), which runs the event loop until the last timer
 * closes the shell. The font of the SWT canvas is then compared with the font of the Swing
 * component embedded through SWT_AWT; the 20 s timeout fails the test if the loop freezes.
 */
public class FontPaneTest {
    /**
     * Depth-first search that returns the first control matching p, or null.
     */
    private static Control find(Control c, java.util.function.Predicate<Control> p) {
        if (p.test(c)) return c;
        if (c instanceof Composite)
            for (Control k : ((Composite) c).getChildren()) {
                Control f = find(k, p);
                if (f != null) return f;
            }
        return null;
    }

    /** Size then bold right after opening: both halves take the font, and the program stays responsive. */
    @Test(timeout = 20000)
    public void sizeAndBoldUpdateBothHalvesWithoutFreezing() throws Exception {
        Display display = Display.getDefault();
        FontPane pane = new FontPane();
        Spinner size = (Spinner) find(pane._shell, c -> c instanceof Spinner);
        // The bold checkbox is found by its label text, so renaming it breaks this lookup.
        Button bold = (Button) find(pane._shell, c -> c instanceof Button && "ボールド".equals(((Button) c).getText()));
        // An exact class match skips Canvas subclasses, and the embedded composite is told apart
        // by the EMBEDDED style bit.
        Canvas swt = (Canvas) find(pane._shell, c -> c.getClass() == Canvas.class);
        Composite embedded = (Composite) find(pane._shell, c -> c.getClass() == Composite.class && (c.getStyle() & SWT.EMBEDDED) != 0);
        AtomicReference<String> seen = new AtomicReference<>();
        display.asyncExec(() -> {
            size.setSelection(30);
            // The Modify listeners are notified by hand, so the new size takes effect as if it had
            // been typed.
            size.notifyListeners(SWT.Modify, new Event());
        });
        // 300 ms after the size change, so both changes come right after opening.
        display.timerExec(300, () -> {
            bold.setSelection(true);
            bold.notifyListeners(SWT.Selection, new Event());
        });
        display.timerExec(1500, () -> {
            // The first child of the embedded AWT frame is the root container; its JRootPane's
            // content pane holds the Swing component whose font is read.
            Container root = (Container) SWT_AWT.getFrame(embedded).getComponent(0);
            Font awt = ((JRootPane) root.getComponent(0)).getContentPane().getComponent(0).getFont();
            // Height and bold state of both halves in one string, for example 30 true / 30 true.
            seen.set(swt.getFont().getFontData()[0].getHeight() + " " + ((swt.getFont().getFontData()[0].getStyle() & SWT.BOLD) != 0)
                + " / " + awt.getSize() + " " + awt.isBold());
            pane._shell.close();
        });
        pane.open();
        assertEquals("30 true / 30 true", seen.get());
    }
}
