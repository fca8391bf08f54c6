/*
 * Builds the application window, putting a calculation tab and the graph tab into one frame.
 * showFrame sizes and positions the frame, and makes closing it exit the JVM.
 */
package rabbit.math.collatz;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rabbit.util.MoveWindow;
import rabbit.util.MultiLabel;
import rabbit.util.RabbitConstants;
import rabbit.util.SetLayout;

public class CollatzPane extends JPanel {

	static final BigInteger _STEP_VALUE = new BigInteger("100");
	static final BigInteger _MAX_VALUE = new BigInteger("99999999999999999999999999");
	static final int _GR_WIDTH = 700;
	static final int _GR_HEIGHT = 700;
	static final int _BIT_WIDTH = 100;

	public static void main(String[] args)
	{
		System.out.println("screen-bounds " + RabbitConstants.getScreenBounds(null));
		// "120" read in base 3 is 1*9 + 2*6/2*3 + 0 = 15.
		System.out.println("120(3) " + Integer.parseInt("120", 3));

		JFrame frame = new JFrame("CollatzPane");
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		CollatzPane pnPane = null;

		pnPane = new CollatzPane(frame);
		frame.getContentPane().add(pnPane);

		showFrame(frame);
	}

	public CollatzPane(JFrame frame) {
		_frame = frame;
		setComponents();
	}

	JButton _bStart;
	JTextArea _pGraph;

	JTextField _spNum;

	JLabel _lCount;
	MultiLabel _lValue;

	JScrollPane _sp;
	JFrame _frame;

	/**
	 * Both panes share this frame, so the graph pane's open listener selects its start field's
	 * text when this frame opens.
	 */
	void setComponents() {
		JTabbedPane tab = new JTabbedPane();
		tab.add("演算　", new CollatzCalcPane(_frame));
		tab.add("グラフ　", new CollatzGraphPane(_frame));

		setLayout(new GridBagLayout());
		SetLayout.constraint(this, tab, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 0, 0, 0, 0);
	}

	public static void showFrame(JFrame frame) {
		Dimension sysd = RabbitConstants.getScreenSize(null);
		Dimension d = frame.getPreferredSize();

		// A 1920 by 1080 screen gives height 972 and width min(1728, 1652) = 1652, placed at x =
		// (1920 - 1652) / 2 = 134, y = 10.
		d.height = Math.round(0.9F * sysd.height);
		d.width = Math.min(Math.round(0.9F * sysd.width), Math.round(1.7F * d.height));

		// pack lays out the components first; setSize then overrides the packed size with d.
		frame.pack();
		frame.setSize(d);
		MoveWindow.moveToXY(frame, (sysd.width - d.width) / 2, 10);

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.dispose();
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}
}	// CollatzPane
