/*
 * A JComboBox that uses a plain DEFAULT_FONT_NAME font in the box and its editor, and paints
 * unselected list rows on a light background with rendering hints. It always installs its own
 * Metal-based UI, and its arrow button and editor field show this combo box's tooltip. Each
 * constructor calls setRendering after super, which replaces the editor and the renderer.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class RenderingComboBox extends JComboBox {
	
	public RenderingComboBox() {
		super();
		setRendering();
	}
	
	public RenderingComboBox(ComboBoxModel aModel) {
		super(aModel);
		setRendering();
	}
	
	public RenderingComboBox(Object[] items) {
		super(items);
		setRendering();
	}
	
	public RenderingComboBox(Vector items) {
		super(items);
		setRendering();
	}
	
	/**
	 * A Metal combo UI whose arrow button has its own margins and uses the combo box's tooltip.
	 */
	private class PoorComboBoxUI extends MetalComboBoxUI {
		protected JButton createArrowButton() {
			JButton button =
				new MetalComboBoxButton(
					comboBox,
					new MetalComboBoxIcon(),
					true,
					currentValuePane,
					listBox) {
				public JToolTip createToolTip() {
					return RenderingComboBox.this.createToolTip();
				}
			};
			// Insets are top, left, bottom and right, so the arrow gets 1 pixel at the left and 3
			// at the right.
			button.setMargin(new Insets(0, 1, 1, 3));
			return button;
		}
	}
	
	static final Color _bgcolor = new Color(240, 240, 255);
	
	void setRendering() {
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.PLAIN, getFont().getSize()));
		
		// One field is created per setRendering call. Both editor hooks return it, so
		// createEditorComponent and getEditorComponent always give the same component.
		RenderingTextField efield = new RenderingTextField() {
			public JToolTip createToolTip() {
				return RenderingComboBox.this.createToolTip();
			}
		};
		efield.setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.PLAIN, getFont().getSize()));
		BasicComboBoxEditor.UIResource beditor = new BasicComboBoxEditor.UIResource() {
			protected JTextField createEditorComponent() {
				return efield;
			}
			
			public Component getEditorComponent() {
				return efield;
			}
		};
		setEditor(beditor);
		
		BasicComboBoxRenderer.UIResource brenderer =
			new BasicComboBoxRenderer.UIResource() {
			
			public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {
				Component comp =
					super.getListCellRendererComponent(
						list,
						value,
						index,
						isSelected,
						cellHasFocus);
				// Selected rows keep the selection colors set by super; only unselected rows get
				// _bgcolor.
				if (!isSelected) {
					comp.setBackground(_bgcolor);
				}
				return comp;
			}
			
			public void paint(Graphics g) {
				RabbitConstants.setRenderingHint((Graphics2D) g, null);
				super.paint(g);
			}
		};
		setRenderer(brenderer);
	}
	
	
	/**
	 * The ui argument is ignored, so every UI update, including the one JComboBox runs during
	 * construction, installs a fresh PoorComboBoxUI.
	 */
	public void setUI(ComboBoxUI ui) {
		super.setUI(new PoorComboBoxUI());
	}
}
