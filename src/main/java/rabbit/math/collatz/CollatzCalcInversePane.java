package rabbit.math.collatz;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * モジュロ逆算
 */
public class CollatzCalcInversePane extends JPanel
{
	/**
	 * constructor
	 */
	public CollatzCalcInversePane()
	{
		// Each constructor passes its arguments straight to the matching JPanel constructor and
		// adds no state.
		super();
	}
	/**
	 * constructor
	 * @param layout
	 */
	public CollatzCalcInversePane(LayoutManager layout)
	{
		super(layout);
	}
	/**
	 * constructor
	 * @param isDoubleBuffered
	 */
	public CollatzCalcInversePane(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
	}
	/**
	 * constructor
	 * @param layout
	 * @param isDoubleBuffered
	 */
	public CollatzCalcInversePane(LayoutManager layout,
		boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
	}

	/**
	 * test main()
	 */
	public static void main(String[] args) {
	}

}
