/*
 * Tests two SetLayout helpers. The first, constraint, adds a component to a GridBagLayout
 * container with a full set of constraints. The second, setCustomLayout, walks a container tree
 * and tightens its layouts, fonts and margins. Each test builds a small panel tree, calls one
 * helper (setCustomLayout on the event thread) and then reads back the layout and component state
 * it left.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SetLayoutTest {

	@Test
	public void constraintAddsWithTheGivenConstraints() {
		JPanel master = new JPanel(new GridBagLayout());
		JLabel label = new JLabel("x");
		// The numbers map in order onto gridx, gridy, gridwidth, gridheight, weightx, weighty,
		// fill and anchor, then insets 5,6,7,8, then ipadx 9 and ipady 10, as the asserts below
		// read them back; BOTH is 1 and NORTH is 11, hence "1 11".
		SetLayout.constraint(master, label, 1, 2, 3, 4, 0.5, 0.25,
			GridBagConstraints.BOTH, GridBagConstraints.NORTH, 5, 6, 7, 8, 9, 10);
		assertSame(master, label.getParent());
		GridBagConstraints c = ((GridBagLayout) master.getLayout()).getConstraints(label);
		// Joining ten fields into one string makes a failure show every field at once.
		assertEquals("1 2 3 4 0.5 0.25 1 11 9 10", c.gridx + " " + c.gridy + " " + c.gridwidth + " "
			+ c.gridheight + " " + c.weightx + " " + c.weighty + " " + c.fill + " " + c.anchor + " " + c.ipadx + " " + c.ipady);
		assertEquals(new Insets(5, 6, 7, 8), c.insets);
	}

	@Test
	public void customLayoutIsCompact() throws Exception {
		JPanel root = new JPanel(new BorderLayout());
		JPanel row = new JPanel(new FlowLayout());
		JLabel label = new JLabel("label text");
		JButton button = new JButton("button");
		row.add(label);
		row.add(button);
		root.add(row);
		// The size is read before the call, because setCustomLayout shrinks the label's font by
		// one point.
		int size = label.getFont().getSize();
		// invokeAndWait returns only after the walk has finished on the event thread, so the
		// asserts see its result.
		SwingUtilities.invokeAndWait(() -> SetLayout.setCustomLayout(root));
		FlowLayout fl = (FlowLayout) row.getLayout();
		// The nested FlowLayout and the root BorderLayout both get 2-pixel gaps, which shows the
		// walk reaches both levels.
		assertEquals(FlowLayout.LEADING + " 2 2", fl.getAlignment() + " " + fl.getHgap() + " " + fl.getVgap());
		BorderLayout bl = (BorderLayout) root.getLayout();
		assertEquals("2 2", bl.getHgap() + " " + bl.getVgap());
		assertEquals(size - 1, label.getFont().getSize());
		// The preferred width equals the text width, so no padding is added around the label's
		// text.
		assertEquals(label.getFontMetrics(label.getFont()).stringWidth("label text"), label.getPreferredSize().width);
		assertEquals(new Insets(0, 0, 0, 0), button.getMargin());
	}

	@Test
	public void customLayoutKeepsFieldWidthAndSkipsNullLabel() throws Exception {
		JPanel root = new JPanel(new FlowLayout());
		JTextField field = new JTextField(10);
		root.add(field);
		// A label with null text must not make the walk throw.
		root.add(new JLabel((String) null));
		SwingUtilities.invokeAndWait(() -> SetLayout.setCustomLayout(root));
		assertTrue(field.getPreferredSize().width > 0);
	}
}
