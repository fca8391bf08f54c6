/*
 * Exercises several display components, either in real windows or painted into offscreen images.
 * It covers DumpPane paging and cursor limits, RConsole's styled appends on the event thread,
 * ImagePane tiling, Logo centring and animation, FrameChaser docking and PrintPane's print dialog.
 * The helper show puts a component in a frame and waits for the robot to go idle. until polls
 * every 50 ms, up to 100 times (about five seconds), before it asserts, for work that finishes
 * asynchronously. Temporary files come from a TemporaryFolder rule that deletes them after each
 * test.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** DumpPane, RConsole, ImagePane, Logo, FrameChaser and PrintPane in shown windows. */
public class SwingPanesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static JFrame show(Component c, int w, int h) throws Exception {
        JFrame f = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            f.add(c);
            f.setBounds(100, 100, w, h);
            f.setVisible(true);
        });
        new Robot().waitForIdle();
        return f;
    }

    private static void until(java.util.function.BooleanSupplier ok) throws Exception {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(ok.getAsBoolean());
    }

    private static void key(Robot r, int... keys) {
        for (int k : keys) r.keyPress(k);
        // Keys are released in reverse order, so a modifier stays held until the letter is
        // released and Ctrl+F arrives as a chord.
        for (int i = keys.length - 1; i >= 0; i--) r.keyRelease(keys[i]);
        r.waitForIdle();
    }

    @Test
    public void dumpPaneShowsCharsetTextAndPagesByKeys() throws Exception {
        byte[] data = new byte[2000];
        // Two leading bytes that the pane shows as one character, followed by spaces and then A,
        // as the assert below expects.
        data[0] = (byte) 0x82;
        data[1] = (byte) 0xa0;
        data[2] = 'A';
        File file = tmp.newFile("data.bin");
        Files.write(file.toPath(), data);
        DumpPane pane = new DumpPane();
        JFrame f = show(pane, 700, 200);
        SwingUtilities.invokeAndWait(() -> { try { pane.load(file); } catch (Exception e) { throw new RuntimeException(e); } });
        assertTrue(pane.cstr[0], pane.cstr[0].startsWith("\u3042   A"));
        Robot r = new Robot();
        r.setAutoDelay(20);
        Point p = pane.getLocationOnScreen();
        // The click gives the pane keyboard focus, so the Ctrl keys reach it.
        r.mouseMove(p.x + 50, p.y + 50);
        r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        key(r, KeyEvent.VK_CONTROL, KeyEvent.VK_F);
        // Ctrl+F moves the page offset forward by cols times (row - 1) bytes, and Ctrl+B returns
        // it to 0.
        assertEquals(pane.cols * (pane.row - 1), pane.pageOffset);
        key(r, KeyEvent.VK_CONTROL, KeyEvent.VK_B);
        assertEquals(0, pane.pageOffset);
        SwingUtilities.invokeAndWait(f::dispose);
    }

    @Test
    public void dumpPaneOpensEmptyFile() throws Exception {
        DumpPane pane = new DumpPane();
        JFrame f = show(pane, 400, 200);
        File empty = tmp.newFile("empty.bin");
        SwingUtilities.invokeAndWait(() -> {
            try { pane.load(empty); } catch (Exception e) { throw new RuntimeException(e); }
            // Forcing the cursor visible and lit makes paint draw it over an empty file; the test
            // passes if nothing throws.
            pane.cursor.isVisible = pane.cursor.isShine = true;
            pane.paint(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
        });
        SwingUtilities.invokeAndWait(f::dispose);
    }

    /** A step down past the last row of a short file leaves the cursor on its last byte, and the pane paints. */
    @Test
    public void dumpPaneCursorStopsOnTheLastByte() throws Exception {
        File file = tmp.newFile("short.bin");
        Files.write(file.toPath(), new byte[20]);
        DumpPane pane = new DumpPane();
        // A size without a window lets load and toVertical work out rows, and lets paint draw into
        // an image.
        pane.setSize(400, 200);
        pane.load(file);
        pane.toVertical(1);
        pane.toVertical(1);
        // At this width the pane has twelve columns, so the last of the twenty bytes, index 19, is
        // at row 1, column 7.
        assertEquals(1, pane.cursor.posy);
        assertEquals(7, pane.cursor.posx);
        pane.cursor.isVisible = pane.cursor.isShine = true;
        pane.paint(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    /** Messages are written into the document on the event thread, as Swing edits must be. */
    @Test
    public void rconsoleWritesOnTheEventThread() throws Exception {
        RConsole c = new RConsole();
        java.util.List<Boolean> onEdt = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Each document edit records whether it ran on the event thread; one normalMessage makes
        // two edits.
        c.getDocument().addUndoableEditListener(e -> onEdt.add(SwingUtilities.isEventDispatchThread()));
        c.normalMessage("m");
        until(() -> onEdt.size() == 2);
        assertEquals("[true, true]", onEdt.toString());
    }

    @Test
    public void rconsoleAppendsColouredMessagesInOrder() throws Exception {
        RConsole c = new RConsole();
        c.normalMessage("normal");
        c.warningMessage("warn");
        // The backspace characters do not appear in the document and "50%" is kept, giving "error
        // 50%60%".
        c.errorMessage("error 50%\b\b\b60%");
        String want = "normal\nwarn\nerror 50%60%";
        StyledDocument doc = (StyledDocument) c.getDocument();
        until(() -> doc.getLength() == want.length());
        assertEquals(want, doc.getText(0, doc.getLength()));
        assertEquals(Color.black, StyleConstants.getForeground(doc.getCharacterElement(0).getAttributes()));
        // Offset 7 starts "warn" after "normal\n", so 8 is inside warn; offset 12 starts "error",
        // so 13 is inside error.
        assertEquals(RConsole._warningColor, StyleConstants.getForeground(doc.getCharacterElement(8).getAttributes()));
        assertEquals(RConsole._errorColor, StyleConstants.getForeground(doc.getCharacterElement(13).getAttributes()));
    }

    @Test
    public void imagePaneTilesItsImage() {
        BufferedImage tile = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        // A 2x2 tile that is red only at (1,1); tiled over 5x5, pixel (3,3) maps to tile (1,1) and
        // (2,3) maps to the black (0,1).
        tile.setRGB(1, 1, 0xff0000);
        ImagePane pane = new ImagePane(tile);
        pane.setSize(5, 5);
        BufferedImage out = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB);
        pane.paint(out.getGraphics());
        assertEquals(0xffff0000, out.getRGB(3, 3));
        assertEquals(0xff000000, out.getRGB(2, 3));
    }

    @Test
    public void logoIsCentredAndAnimatedUntilStopped() throws Exception {
        AtomicInteger frames = new AtomicInteger();
        Logo logo = new Logo((java.awt.Frame) null, new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB),
            (g, l) -> frames.incrementAndGet());
        SwingUtilities.invokeAndWait(() -> logo.setVisible(true));
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        // The window is the 60x40 image centred on the screen.
        assertEquals(new Point((s.width - 60) / 2, (s.height - 40) / 2), logo.getLocation());
        until(() -> frames.get() > 3);
        logo.stopPainter();
        // 200 ms lets any frame already in progress finish; the count must then stay the same for
        // 300 ms.
        Thread.sleep(200);
        int n = frames.get();
        Thread.sleep(300);
        assertEquals(n, frames.get());
        // shown again after a hide
        SwingUtilities.invokeAndWait(() -> { logo.setVisible(false); logo.setVisible(true); });
        assertTrue(logo.isVisible());
        SwingUtilities.invokeAndWait(() -> { logo.setVisible(false); logo.dispose(); });
    }

    @Test
    public void frameChaserFollowsOwnerShownLater() throws Exception {
        RabbitLocale.setLocale(RabbitLocaleJa.getInstance());
        JFrame owner = new JFrame();
        owner.setBounds(100, 100, 300, 200);
        JDialog dialog = new JDialog(owner);
        dialog.setSize(100, 80);
        FrameChaser chaser = new FrameChaser(dialog);
        JToggleButton nail = chaser.createNailUpButton(owner), inside = chaser.createPositionButton(owner);
        SwingUtilities.invokeAndWait(chaser::showDialog);
        SwingUtilities.invokeAndWait(() -> owner.setVisible(true));
        // The dialog is shown before its owner and must appear once the owner shows, docked at x
        // 400, the owner's right edge (100 + 300).
        until(() -> dialog.isVisible() && dialog.getX() == 400);
        SwingUtilities.invokeAndWait(() -> owner.setLocation(150, 120));
        // It follows the move: 150 + 300 gives x 450, and y matches the owner's top at 120.
        until(() -> dialog.getX() == 450 && dialog.getY() == 120);
        SwingUtilities.invokeAndWait(inside::doClick);
        assertTrue(chaser.isInside());
        // Inside docking puts the dialog's right edge on the owner's: 150 + 300 - 100 = 350.
        assertEquals(350, dialog.getX());
        SwingUtilities.invokeAndWait(nail::doClick);
        assertTrue(chaser.isNailUp());
        SwingUtilities.invokeAndWait(() -> owner.setLocation(200, 120));
        Thread.sleep(300);
        // Nailed up, the dialog stays at 350 while the owner moves.
        assertEquals(350, dialog.getX());
        // closed by the caller, then with its owner
        SwingUtilities.invokeAndWait(() -> {
            chaser.closeDialog();
            // The owner's closed event arrives after the dialog is already closed, and getDialog
            // must end up null.
            owner.dispatchEvent(new WindowEvent(owner, WindowEvent.WINDOW_CLOSED));
        });
        assertNull(chaser.getDialog());
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    @Test
    public void printPaneNamesPrinterAndOkFiresListeners() throws Exception {
        JFrame f = new JFrame();
        PrintPane pane = new PrintPane(f, "job", new JobAttributes(), new PageAttributes());
        AtomicInteger fired = new AtomicInteger();
        pane.addChangeListener(e -> fired.incrementAndGet());
        SwingUtilities.invokeAndWait(() -> { f.add(pane); f.pack(); f.setVisible(true); });
        // Expects the first child label to name the default print service, so the test needs one.
        assertEquals(javax.print.PrintServiceLookup.lookupDefaultPrintService().getName(),
            ((javax.swing.JLabel) pane.getComponent(0)).getText());
        // invokeLater lets the test thread go on while the click's print dialog is open.
        SwingUtilities.invokeLater(((AbstractButton) pane.getComponent(1))::doClick);
        AbstractButton[] ok = new AbstractButton[1];
        // Searches every window for a showing "Print" button; the array carries the result out of
        // the lambda.
        until(() -> (ok[0] = findButton(Window.getWindows(), "Print")) != null);
        SwingUtilities.invokeAndWait(ok[0]::doClick);
        // Pressing the dialog's button must fire the change listener exactly once.
        until(() -> fired.get() == 1);
        SwingUtilities.invokeAndWait(f::dispose);
    }

    /**
     * Depth-first search that returns the first showing button with exactly this text, or null.
     */
    private static AbstractButton findButton(Component[] cs, String text) {
        for (Component c : cs) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing())
                return (AbstractButton) c;
            AbstractButton b = c instanceof Container ? findButton(((Container) c).getComponents(), text) : null;
            if (b != null) return b;
        }
        return null;
    }
}
