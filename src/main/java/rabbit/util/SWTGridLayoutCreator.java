/*
 * Builds GridLayout instances, either from a column count and equal-width flag alone or with every
 * spacing and margin field set as well.
 */
package rabbit.util;

import org.eclipse.swt.layout.GridLayout;

public class SWTGridLayoutCreator{

	public SWTGridLayoutCreator(){
	}

	public GridLayout createLayout(int columns, boolean columnsEqualWidth){
		return new GridLayout(columns, columnsEqualWidth);
	}

	/**
	 * GridLayout adds marginWidth to marginLeft and marginRight, and marginHeight to marginTop and
	 * marginBottom.
	 */
	public GridLayout createLayout(int columns, boolean columnsEqualWidth, int horizontalSpacing, int verticalSpacing
			, int marginWidth, int marginHeight, int marginTop, int marginLeft, int marginBottom, int marginRight){
		GridLayout layout = new GridLayout(columns, columnsEqualWidth);
		layout.horizontalSpacing = horizontalSpacing;
		layout.verticalSpacing = verticalSpacing;
		layout.marginWidth = marginWidth;
		layout.marginHeight = marginHeight;
		layout.marginTop = marginTop;
		layout.marginLeft = marginLeft;
		layout.marginBottom = marginBottom;
		layout.marginRight = marginRight;
		return layout;
	}
}
