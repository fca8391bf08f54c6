/*
 * Shrinks a Swing component tree in place: each component's font drops by one point, titled-border
 * fonts likewise, text fields, buttons and labels are pinned to sizes derived from the new font
 * height, and FlowLayout and BorderLayout gaps become 2 pixels. The walk is depth-first from
 * setCustomLayout through setCustomLevelLayout, which adjusts a component before recursing into
 * its children. The constraint overloads fill omitted GridBag values with zeros and defaults and
 * all end in the full overload, which assigns the constraints and adds the component to a
 * GridBagLayout container.
 */
package rabbit.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Swingコンポーネントのフォントをすべて縮小して
 * レイアウトの間隔を詰める。
 */
public class SetLayout {
	/**
	 * parentとその子component全てのレイアウトの修正
	 * 	1. フォントサイズを小さく
	 * 	2. FlowLayout/BorderLayoutの間隔を詰める
	 * @param parent 親コンポーネント
	 */
	public static void setCustomLayout(Component parent) {
		// Each call lowers every font by another point, e.g. 12 to 11 and then to 10.
		setCustomLevelLayout("", parent);
	}

	protected static void setCustomLevelLayout(String pref, Component parent) {
		// The font is shrunk first, so the setMinimize calls below measure with the new font.
		parent.setFont(newFont(parent.getFont(), -1));
		if (parent instanceof JComponent) {
			Border bd = ((JComponent)parent).getBorder();

			// Exact class match: subclasses of TitledBorder are left alone, and the same holds for
			// the layout classes below.
			if (bd != null && bd.getClass().equals(TitledBorder.class)) {
				TitledBorder tbd = (TitledBorder)bd;
				tbd.setTitleFont(newFont(tbd.getTitleFont(), -1));
			}
			if (parent instanceof JTextField) {
				setMinimize((JTextField)parent);
			}
			// A component is sized as a button or as a label, never both; the text field check is
			// independent.
			if (parent instanceof AbstractButton) {
				setMinimize((AbstractButton)parent);
			}
			else if (parent instanceof JLabel) {
				setMinimize((JLabel)parent);
			}
		}
		if (parent instanceof Container) {
			Container cTarget = (Container)parent;
			LayoutManager lManage = cTarget.getLayout();
			if (lManage != null) {
				Class cLayout = lManage.getClass();
				if (cLayout.equals(FlowLayout.class)) {
					FlowLayout fl = (FlowLayout)lManage;
					fl.setAlignment(FlowLayout.LEADING);
					// LEADING alignment packs components toward the start edge; both gaps become 2
					// pixels whatever they were before.
					fl.setHgap(2);
					fl.setVgap(2);
				}
				else if (cLayout.equals(BorderLayout.class)) {
					((BorderLayout)lManage).setHgap(2);
					((BorderLayout)lManage).setVgap(2);
				}
			}

			Component[] components = cTarget.getComponents();
			if (components != null) {
				int length = components.length;
				if (length != 0) {
					// pref gains two spaces per nesting level.
					for (int i = 0; i < length; i++) {
						setCustomLevelLayout(pref + "  ", components[i]);
					}
					return;
				}
			}
		}
	}

	public static Font newFont(Font font, int expand)
	{
		// Name and style are kept; e.g. expand -1 on a 12-point font gives 11 points.
		Font font2 = new Font(font.getName(), font.getStyle(), font.getSize() + expand);
		return font2;
	}

	public static void setMinimize(JTextField field) {
		FontMetrics fm = field.getFontMetrics(field.getFont());
		Dimension dim = (Dimension) field.getSize().clone();
		if (dim.width <= 0) {
			dim.width = field.getPreferredSize().width;
		}
		// Height is the font line height plus 2 pixels; width stays at the current size, or the
		// preferred width before layout.
		dim.height = fm.getHeight() + 2;
		field.setColumns(0);
		// Equal minimum, maximum and preferred sizes keep layouts that honour them from stretching
		// or shrinking the field.
		field.setMinimumSize(dim);
		field.setMaximumSize(dim);
		field.setPreferredSize(dim);
	}
	public static void setMinimize(AbstractButton button) {
		button.setMargin(new Insets(0, 0, 0, 0));
		FontMetrics fm = button.getFontMetrics(button.getFont());
		Dimension dim = (Dimension) button.getSize().clone();
		// A width of 0 (not yet laid out) or above 1000 falls back to the maximum size; if that is
		// also outside 1..1000 the button keeps its size, though its margins are already zero.
		if (dim.width <= 0 || dim.width > 1000) {
			dim = (Dimension) button.getMaximumSize().clone();
		}
		if (dim.width <= 0 || dim.width > 1000) {
			return;
		}
		// Height becomes the font line height plus 2, e.g. 15 for a 13-pixel line.
		dim = new Dimension(dim.width, fm.getHeight() + 2);
		button.setMinimumSize(dim);
		button.setMaximumSize(dim);
		button.setPreferredSize(dim);
		button.setSize(dim);
	}
	public static void setMinimize(JLabel label) {
		String text = label.getText();
		// Empty or null-text labels keep their size.
		if (text != null && text.length() > 0) {
			FontMetrics fm = label.getFontMetrics(label.getFont());
			// The size covers just the text: its measured width and one line height, with nothing
			// added for an icon or border.
			Dimension dim = new Dimension(fm.stringWidth(text), fm.getHeight());
			label.setMinimumSize(dim);
			label.setMaximumSize(dim);
			label.setPreferredSize(dim);
			label.setSize(dim);
		}
	}

	public static void constraint(Container master, Component component,
			int grid_x, int grid_y,
			int grid_width, int grid_height) {
		// Defaults: zero weights, no fill, centred anchor, no insets or padding.
		constraint(master, component, grid_x, grid_y, grid_width, grid_height,
				0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.CENTER,
				0, 0, 0, 0, 0, 0);
	}

	/**
	 * Constraint:　コンポーネントへGridBagConstraints設定を行う。
	 * 
	 * @param master コンテナ
	 * @param component コンポーネント
	 * @param grid_x x
	 * @param grid_y y
	 * @param grid_width 横幅
	 * @param grid_height 縦幅
	 * @param weight_x 
	 * @param weight_y
	 * @param fill_num 塗りつぶしタイプ：両方、横縦、なし、〜など GridBagConstraints#VERTICAL～を参照
	 * @param anchor_num 中心点：上下左右中心など GridBagConstraints#NORTH-NORTHWEST~を参照
	 * @param insets_top 左右上下のサイズを決める。＄insets_*へ代入
	 * @param insets_left
	 * @param insets_bottom
	 * @param insets_right
	 * @param padx 
	 * @param pady
	 */
	 
	public static void constraint(Container master, Component component,
			int grid_x, int grid_y,
			int grid_width, int grid_height,
			double weight_x, double weight_y,
			int fill_num, int anchor_num) {
		constraint(master, component, grid_x, grid_y, grid_width, grid_height,
				weight_x, weight_y, fill_num, anchor_num,
				0, 0, 0, 0, 0, 0);
	}
	public static void constraint(Container master, Component component,
			int grid_x, int grid_y,
			int grid_width, int grid_height,
			double weight_x, double weight_y,
			int fill_num, int anchor_num,
			int padx, int pady) {
		constraint(master, component, grid_x, grid_y, grid_width, grid_height,
				weight_x, weight_y, fill_num, anchor_num,
				0, 0, 0, 0, padx, pady);
	}
	public static void constraint(Container master, Component component,
			int grid_x, int grid_y,
			int grid_width, int grid_height,
			double weight_x, double weight_y,
			int fill_num, int anchor_num,
			int insets_top, int insets_left, int insets_bottom, int insets_right) {
		constraint(master, component, grid_x, grid_y, grid_width, grid_height,
				weight_x, weight_y, fill_num, anchor_num,
				insets_top, insets_left, insets_bottom, insets_right,
				0, 0);
	}

	public static void constraint(Container master, Component component,
			int grid_x, int grid_y,
			int grid_width, int grid_height,
			double weight_x, double weight_y,
			int fill_num, int anchor_num,
			int insets_top, int insets_left, int insets_bottom, int insets_right,
			int padx, int pady) {

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = grid_x;
		c.gridy = grid_y;
		c.gridwidth = grid_width;
		c.gridheight = grid_height;
		c.fill = fill_num;
		c.anchor = anchor_num;
		c.weightx = weight_x;
		c.weighty = weight_y;
		// Insets and padding are assigned only when non-zero; otherwise GridBagConstraints keeps
		// its zero defaults.
		if (insets_top != 0 || insets_left != 0 || insets_bottom != 0 || insets_right != 0) {
			c.insets = new Insets(insets_top, insets_left, insets_bottom, insets_right);
		}
		if (padx != 0 || pady != 0) {
			c.ipadx = padx;
			c.ipady = pady;
		}
		// master must already use a GridBagLayout, or this cast throws ClassCastException.
		GridBagLayout gridbag = (GridBagLayout)master.getLayout();
		gridbag.setConstraints(component, c);
		master.add(component, c);
	}
}
