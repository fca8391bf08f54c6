/*
 * Checks the fonts of the Rendering widget family against the look and feel. Most of these widgets
 * use the default font name at the look-and-feel size, bold or plain depending on the widget,
 * while the text area, toggle button and list keep the look-and-feel font unchanged. It also
 * checks the combo box's editor and UI class, and that a titled border with no font paints the
 * same pixels as one given a bold font explicitly. All widget work runs on the event dispatch
 * thread through invokeAndWait.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

import org.junit.Test;

public class RenderingWidgetsTest {

	/**
	 * Asserts the given font name and style but takes the expected size from the look-and-feel
	 * key, so the check holds at any size; the message names the class and the font.
	 */
	private static void font(Component c, String name, int style, String lafKey) {
		Font f = c.getFont();
		String what = c.getClass().getSimpleName() + " " + f;
		assertEquals(what, name, f.getName());
		assertEquals(what, style, f.getStyle());
		assertEquals(what, UIManager.getFont(lafKey).getSize(), f.getSize());
	}

	@Test
	public void fontsAndComboBoxUi() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			String name = RabbitConstants.DEFAULT_FONT_NAME;
			font(new RenderingButton("b"), name, Font.BOLD, "Button.font");
			font(new RenderingCheckBox("c"), name, Font.BOLD, "CheckBox.font");
			font(new RenderingLabel("l"), name, Font.BOLD, "Label.font");
			font(new RenderingPanel(), name, Font.BOLD, "Panel.font");
			font(new RenderingRadioButton("r"), name, Font.BOLD, "RadioButton.font");
			font(new RenderingTextField("t"), name, Font.BOLD, "TextField.font");
			font(new RenderingMenuItem("m"), name, Font.PLAIN, "MenuItem.font");
			font(new RenderingComboBox(new Object[] {"x"}), name, Font.PLAIN, "ComboBox.font");
			Font laf = UIManager.getFont("TextArea.font");
			font(new RenderingTextArea("a"), laf.getName(), laf.getStyle(), "TextArea.font");
			laf = UIManager.getFont("ToggleButton.font");
			font(new RenderingToggleButton("g"), laf.getName(), laf.getStyle(), "ToggleButton.font");
			laf = UIManager.getFont("List.font");
			font(new RenderingList<String>(new Object[] {"i"}), laf.getName(), laf.getStyle(), "List.font");

			// The combo box's editor component is itself a RenderingTextField, but plain rather
			// than bold like a standalone one.
			RenderingComboBox box = new RenderingComboBox(new Object[] {"x"});
			Component editor = box.getEditor().getEditorComponent();
			assertTrue(editor instanceof RenderingTextField);
			font(editor, name, Font.PLAIN, "TextField.font");
			// After updateUI the combo box must still carry a UI that extends MetalComboBoxUI and
			// whose class name ends in PoorComboBoxUI.
			box.updateUI();
			assertTrue(box.getUI().getClass().getName(), box.getUI() instanceof MetalComboBoxUI);
			assertTrue(box.getUI().getClass().getName().endsWith("PoorComboBoxUI"));
		});
	}

	/**
	 * Paints only the border onto a 200 by 60 RGB image and returns its pixels in row order, so
	 * two borders can be compared pixel for pixel.
	 */
	private static int[] paint(JPanel p, Border b) {
		BufferedImage im = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
		b.paintBorder(p, im.getGraphics(), 0, 0, 200, 60);
		return im.getRGB(0, 0, 200, 60, null, 0, 200);
	}

	/** With no font given, the title is drawn bold in the default face at the component's size. */
	@Test
	public void titledBorderTitleIsBold() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JPanel p = new JPanel();
			p.setFont(new Font(Font.DIALOG, Font.PLAIN, 20));
			Font bold = new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, 20);
			// The explicit border passes justification and position 0 with a bold default-face
			// font at the panel's size of 20; the two-argument border must choose the same font.
			assertArrayEquals(paint(p, new RenderingTitledBorder(new EtchedBorder(), "Title", 0, 0, bold)),
				paint(p, new RenderingTitledBorder(new EtchedBorder(), "Title")));
		});
	}
}
