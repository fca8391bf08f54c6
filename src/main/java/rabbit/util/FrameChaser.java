/*
 * Keeps a JDialog placed against a corner of its owner window, either just outside the owner's
 * edge or inside a chosen container. The constructor resolves that container, defaulting to the
 * owner's content pane, and attaches componentListener to the owner. If the owner is visible this
 * happens at once; otherwise it happens when the window first opens. Each move or resize of the
 * owner then calls moveDialog, which computes screen coordinates from alignment, inside mode and
 * screen size. Nail-up mode stops repositioning. Two factory methods make toggle buttons for
 * nail-up and inside mode. closeDialog detaches the listener, disposes the dialog and sets the
 * dialog field to null.
 */
package rabbit.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.JWindow;

/**
 *  JDialogをJFrameやその他に追従させる。<br>
 *  JFrameがまだ表示されていなくても追従させることが可能です。
 */
public class FrameChaser {
	/** 左上 */
	public static final int NORTHWEST = 0;
	/** 右上 */
	public static final int NORTHEAST = 1;
	/** 左下 */
	public static final int SOUTHWEST = 2;
	/** 右下 */
	public static final int SOUTHEAST = 3;
	/** 既定値の位置 */
	public static final int DEFAULT_ALIGNMENT = NORTHEAST;
	
	private JDialog dialog;
	/**
	 * Its screen bounds set the dialog's vertical position, and in inside mode its horizontal
	 * position too.
	 */
	private Container container;
	/**
	 * moveDialog handles 0 to 3 (the four corner constants); any other value leaves x and y at 0,
	 * so the dialog goes to the screen's top-left corner.
	 */
	private int alignment;
	private boolean isInside;
	private boolean isNailUp;
	
    /**
     * コンストラクタです。<br>
     * 追従用のフレームをダイアログより引き出します。
     * @param dialog 追従用JDialogです。
     */
    public FrameChaser(JDialog dialog) {
    	this(dialog, null);
    }
    /**
     * コンストラクタです。<br>
     * @param dialog 追従用JDialogです。
     * @param contentContainer 追従対象のコンテインです。
     */
	public FrameChaser(JDialog dialog, Container contentContainer) {
		this(dialog, contentContainer, DEFAULT_ALIGNMENT, false);
	}
    /**
     * コンストラクタです。<br>
     * @param dialog 追従用JDialogです。
     * @param contentContainer 追従対象のコンテインです。
     * @param alignmentValue 既定値の位置です。
     */
	public FrameChaser(JDialog dialog, Container contentContainer
			, int alignmentValue) {
		this(dialog, contentContainer, alignmentValue, false);
	}
    /**
     * コンストラクタです。<br>
     * @param dialog 追従用JDialogです。
     * @param contentContainer 追従対象のコンテインです。
     * @param alignmentValue 既定値の位置です。
     * @param inside 内側への追従を指定します。
     */
	public FrameChaser(JDialog dialog, Container contentContainer
			, int alignmentValue, boolean inside) {
		this.dialog = dialog;
		// The dialog's parent must be a Window, or this cast fails.
		Window frame = (Window)dialog.getParent();
		if (contentContainer == null) {
			if (frame instanceof JFrame) {
				container = ((JFrame)frame).getContentPane();
			} else if (frame instanceof JDialog) {
				container = ((JDialog)frame).getContentPane();
			} else if (frame instanceof JWindow) {
				container = ((JWindow)frame).getContentPane();
			}
		} else {
			container = contentContainer;
		}
		// The container must already be set here, because setInside calls moveDialog, which reads
		// it. During construction moveDialog returns early unless both the owner and the dialog
		// are visible.
		setAlignment(alignmentValue);
		setInside(inside);
		if (frame.isVisible()) {
			frame.addComponentListener(componentListener);
		} else {
			// Only in this branch is a window-closed handler registered; it closes the dialog
			// together with its owner.
			frame.addWindowListener(new WindowAdapter() {
				public void windowOpened(WindowEvent evt) {
					evt.getWindow().addComponentListener(componentListener);
				}
				public void windowClosed(WindowEvent evt) {
					// The dialog field is null after closeDialog, so this guard stops a second
					// close.
					if (FrameChaser.this.dialog != null) {
						closeDialog();
					}
				}
			});
		}
	}
	/**
	 * 追従用のJDialogを取り出します。
	 * @return JDialog
	 */
	public JDialog getDialog() {
		return dialog;
	}
	/**
	 * 既定値のalignment値を返します。
	 * @return 位置
	 */
	public int getAlignment() {
		return alignment;
	}
	/**
	 * alignmentの既定値を設定します。
	 * @param alignmentValue 位置
	 */
	public void setAlignment(int alignmentValue) {
		alignment = alignmentValue;
	}
	/**
	 * 追従の種類を返します。
	 * @return true:内側追従 / false:外側追従
	 */
	public boolean isInside() {
		return isInside;
	}
	/**
	 * 追従の種類を設定します。
	 * @param inside true:内側追従 / false:外側追従
	 */
	public void setInside(boolean inside) {
		isInside = inside;
		moveDialog();
	}
	/**
	 * 釘づけの状態を返します。
	 * @return 固定されている時はtrue
	 */
	public boolean isNailUp() {
		return isNailUp;
	}
	/**
	 * 釘づけの状態を設定します。
	 * @param nailUp 固定するときはtrue
	 */
	public void setNailUp(boolean nailUp) {
		isNailUp = nailUp;
		moveDialog();
	}
	/**
	 * Builds a toggle button with unselected and selected icons loaded from class resources, each
	 * made transparent for one color; comp is passed through to ImageLoader. Selecting the button
	 * fixes the dialog in place.
	 */
	public JToggleButton createNailUpButton(Component comp) 
	throws IOException, InterruptedException {
		URL url = FrameChaser.class.getResource("images/nailup0.png");
		Image image = ImageCreator.createTransparentImage(ImageLoader
				.loadImage(url, comp), 0xed1c24);
		javax.swing.JToggleButton pbutton = new javax.swing.JToggleButton(
				new javax.swing.ImageIcon(image));
		pbutton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		url = FrameChaser.class.getResource("images/nailup1.png");
		image = ImageCreator.createTransparentImage(ImageLoader
				.loadImage(url, comp), 0xed1c24);
		pbutton.setSelectedIcon(new javax.swing.ImageIcon(image));
		pbutton.setToolTipText(RabbitLocale.getInstance().nailUp());
		pbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setNailUp(((javax.swing.AbstractButton)evt.getSource())
						.isSelected());
			}
		});
		return pbutton;
	}
	/**
	 * Builds a toggle button in the same way as createNailUpButton; its state switches between
	 * inside and outside placement.
	 */
	public JToggleButton createPositionButton(Component comp) 
	throws IOException, InterruptedException {
		URL url = FrameChaser.class.getResource("images/inside0.png");
		Image image = ImageCreator.createTransparentImage(ImageLoader
				.loadImage(url, comp), 0xed1c24);
		javax.swing.JToggleButton pbutton = new javax.swing.JToggleButton(
				new javax.swing.ImageIcon(image));
		pbutton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		url = FrameChaser.class.getResource("images/inside1.png");
		image = ImageCreator.createTransparentImage(ImageLoader
				.loadImage(url, comp), 0xed1c24);
		pbutton.setSelectedIcon(new javax.swing.ImageIcon(image));
		pbutton.setToolTipText(RabbitLocale.getInstance().toInside());
		pbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setInside(((javax.swing.AbstractButton)evt.getSource())
						.isSelected());
			}
		});
		return pbutton;
	}
	public void showDialog() {
		// An owner not yet shown is waited for: the dialog is shown once the owner is.
		if (!dialog.getParent().isShowing()) {
			dialog.getParent().addComponentListener(new ComponentAdapter() {
				public void componentShown(ComponentEvent evt) {
					evt.getComponent().removeComponentListener(this);
					showDialog();
				}
			});
			return;
		}
		if (!dialog.isVisible()) {
			// Forcing the move while the dialog is still hidden means it appears already in place.
			moveDialog(true);
			dialog.setVisible(true);
		}
	}
	public void hideDialog() {
		if (dialog.isVisible()) {
			dialog.setVisible(false);
		}
	}
	public void closeDialog() {
		// Afterwards the dialog field is null, so this object must not be used again.
		Container frame = dialog.getParent();
		frame.removeComponentListener(componentListener);
		dialog.setVisible(false);
		dialog.dispose();
		dialog = null;
	}
	/**
	 * The same instance is added and removed, which lets closeDialog detach it.
	 */
	ComponentListener componentListener = new ComponentAdapter() {
		public void componentResized(ComponentEvent evt) {
			moveDialog();
		}
		public void componentMoved(ComponentEvent evt) {
			moveDialog();
		}
	};
	public void moveDialog() {
		moveDialog(false);
	}
	/**
	 * ダイアログを追従します。
	 * @param force 強制移動します。
	 */
	public void moveDialog(boolean force) {
		// Without force, nothing happens unless both the owner and the dialog are visible. In
		// nail-up mode the location is kept, and a hidden dialog is shown if the owner is visible.
		Container frame = dialog.getParent();
		if (!force && (!frame.isVisible() || !dialog.isVisible()))
			return;
		if (isNailUp) {
			if (frame.isVisible() && !dialog.isVisible()) {
				dialog.setVisible(true);
			}
			return;
		}
		Container content = container;
		Rectangle fr = frame.getBounds();
		Rectangle cr = content.getBounds();
		// getBounds is relative to the parent, so the location is replaced with the screen
		// position to match the frame's bounds. The content must be showing on screen for this
		// call to succeed.
		cr.setLocation(content.getLocationOnScreen());
		if (isInside()) {
			// In inside mode cr drives both axes, and fr takes the same bounds.
			fr.setBounds(cr);
		}
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// With all insets zero, the clamps below use the bare screen edges.
		Insets ins = new Insets(0, 0, 0, 0);
		Dimension sysd = toolkit.getScreenSize();
		Dimension dd = dialog.getSize();
		int x = 0;
		int y = 0;
		switch (alignment) {
		// Places the dialog outside and to the left of the owner, aligned to the content's top. An
		// owner at x=100 with a 300-wide dialog gives -200, clamped to 0; an owner at x=500 gives
		// 200. If the dialog would pass the screen bottom, it is raised so its bottom meets that
		// edge.
		case 0:
			if (isInside()) {
				if (ins.left > cr.x) {
					x = ins.left;
				} else {
					x = cr.x;					
				}
			} else {
				if (ins.left > (fr.x - dd.width)) {
					x = ins.left;
				} else {
					x = fr.x - dd.width;
				}
			}
			if (cr.y < ins.top) {
				y = ins.top;
			} else if ((sysd.height - ins.bottom) < (cr.y + dd.height)) {
				y = sysd.height - ins.bottom - dd.height;
			} else {
				y = cr.y;
			}
			break;
		// Right-edge placement. With a 1920-wide screen, an owner at x=1000 of width 800 and a
		// 200-wide dialog, 2000 exceeds 1920, so x becomes 1720 and the dialog overlaps the owner.
		// In inside mode the dialog's right edge matches the content's right edge.
		case 1:
			if (isInside()) {
				if ((sysd.width - ins.right) < (cr.x + cr.width)) {
					x = sysd.width - ins.right - dd.width;
				} else {
					x = cr.x + cr.width - dd.width;
				}
			} else {
				if ((sysd.width - ins.right) < (fr.x + fr.width + dd.width)) {
					x = sysd.width - ins.right - dd.width;
				} else {
					x = fr.x + fr.width;
				}
			}
			if (cr.y < ins.top) {
				y = ins.top;
			} else if ((sysd.height - ins.bottom) < (cr.y + dd.height)) {
				y = sysd.height - ins.bottom - dd.height;
			} else {
				y = cr.y;
			}
			break;
		case 2:
			if (isInside()) {
				if (ins.left > cr.x) {
					x = ins.left;
				} else {
					x = cr.x;					
				}
			} else {
				if (ins.left > (fr.x - dd.width)) {
					x = ins.left;
				} else {
					x = fr.x - dd.width;
				}
			}
			// Aligns bottoms when the content is taller than the dialog: cr.y=100, height 600 and
			// dialog height 200 give y=500. A shorter content keeps the dialog at the content's
			// top, and either way the dialog is clamped to the screen bottom.
			if (cr.y + cr.height > sysd.height - ins.bottom) {
				y = sysd.height - ins.bottom - dd.height;
			} else if (cr.height > dd.height) {
				y = cr.y + cr.height - dd.height;
			} else if ((cr.y + dd.height) > (sysd.height - ins.bottom)) {
				y = sysd.height - ins.bottom - dd.height;
			} else {
				y = cr.y;
			}
			break;
		case 3:
			if (isInside()) {
				if ((sysd.width - ins.right) < (cr.x + cr.width)) {
					x = sysd.width - ins.right - dd.width;
				} else {
					x = cr.x + cr.width - dd.width;
				}
			} else {
				if ((sysd.width - ins.right) < (fr.x + fr.width + dd.width)) {
					x = sysd.width - ins.right - dd.width;
				} else {
					x = fr.x + fr.width;
				}
			}
			if (cr.y + cr.height > sysd.height - ins.bottom) {
				y = sysd.height - ins.bottom - dd.height;
			} else if (cr.height > dd.height) {
				y = cr.y + cr.height - dd.height;
			} else if ((cr.y + dd.height) > (sysd.height - ins.bottom)) {
				y = sysd.height - ins.bottom - dd.height;
			} else {
				y = cr.y;
			}
			break;
		}
		// A forced call can reach this point with the dialog hidden; in that case it is shown here
		// if the owner is visible.
		dialog.setLocation(x, y);
		if (frame.isVisible() && !dialog.isVisible()) {
			dialog.setVisible(true);
		}
	}

}
