/*
 * Opens a pane in its own JVM by invoking the given class's main, then takes the first component
 * of the first frame's content pane. Each step runs on the event thread through invokeAndWait, so
 * steps run in order, each after the one before it is done. step searches the component tree depth
 * first for the control a step names, and "?" instead reads fields by reflection and paints the
 * graph offscreen. Any exception ends the JVM with status 1; otherwise it exits with 0, which the
 * tests check.
 */
package rabbit.math;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/**
 * Run by the pane tests with TestUtil.runMain in a temporary directory: starts a pane's main and
 * works it as a user would. Arguments: the pane class, then steps: a number is typed into 最大値,
 * gen/load/buffer/image press 生成/ロード/イメージ・バッファ/イメージ生成, centre/normal pick 中央/ノーマル, "?"
 * prints the pane's tables and whether its graph shows anything. The frame is never closed.
 */
public class PaneDriver {
    /**
     * Maps step words to button or combo labels, and a step not in the map is used as its own
     * label.
     */
    static final Map<String, String> LABELS = Map.of("gen", "生成", "load", "ロード",
        "buffer", "イメージ・バッファ", "image", "イメージ生成", "centre", "中央", "normal", "ノーマル");

    public static void main(String[] args) throws Exception {
        Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        JComponent pane = (JComponent) ((JFrame) Frame.getFrames()[0]).getContentPane().getComponent(0);
        try {
            for (int i = 1; i < args.length; i++) {
                String step = args[i];
                SwingUtilities.invokeAndWait(() -> step(pane, pane, step));
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    static boolean step(JComponent pane, Component c, String step) {
        if (step.equals("?")) {
            JComponent graph = (JComponent) field(pane, "_pGraph");
            // The graph is painted into an image of its current size, and drawn becomes true if
            // any pixel is not white. A graph of zero width or height makes BufferedImage throw,
            // which ends the run with status 1.
            BufferedImage img = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB);
            graph.paint(img.getGraphics());
            boolean drawn = false;
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    drawn |= (img.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF;
                }
            }
            // field returns null for a field the pane class does not declare, so midpoints prints
            // null for panes without _hll. _hPair, _hNoPair and _lPrime must exist, or size()
            // fails; map keys are looked up as Long.
            Map<?, ?> pair = (Map<?, ?>) field(pane, "_hPair"), hll = (Map<?, ?>) field(pane, "_hll");
            System.out.println("primes=" + ((java.util.List<?>) field(pane, "_lPrime")).size()
                + " evens=" + pair.size() + " pairs100=" + pair.get(100L)
                + " nopairs10=" + ((Map<?, ?>) field(pane, "_hNoPair")).get(10L)
                + " midpoints=" + (hll == null ? null : hll.size()) + " drawn=" + drawn);
            return true;
        }
        String label = LABELS.getOrDefault(step, step);
        // A numeric step goes into the first spinner reached, set as a Double.
        if (c instanceof JSpinner && step.matches("\\d+")) {
            ((JSpinner) c).setValue(Double.valueOf(step));
            return true;
        } else if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
            ((AbstractButton) c).doClick();
            return true;
        } else if (c instanceof JComboBox) {
            for (int i = 0; i < ((JComboBox<?>) c).getItemCount(); i++) {
                if (label.equals(((JComboBox<?>) c).getItemAt(i))) {
                    ((JComboBox<?>) c).setSelectedIndex(i);
                    return true;
                }
            }
        }
        // Children are tried depth first, and the first match stops the search.
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                if (step(pane, child, step)) {
                    return true;
                }
            }
        }
        // Only the top-level call throws, so a step that matches nothing anywhere in the pane
        // fails the run.
        if (c == pane) {
            throw new IllegalArgumentException("no control for " + step);
        }
        return false;
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only in the pane's own class, not its superclasses. A field
            // this class cannot access makes f.get throw IllegalAccessException, which is rethrown
            // as IllegalStateException.
            Field f = o.getClass().getDeclaredField(name);
            return f.get(o);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
