package rabbit.util;

import static org.junit.Assert.*;

import java.util.Locale;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridLayout;
import org.junit.Test;

public class SWTRabbitConstantsTest {

	/** The GridLayout asked for, a transparent image from a resource, the rtext bundle. */
	@Test
	public void layoutImageAndBundle() {
		// The eight numbers after the flag come back in this order: horizontal and vertical
		// spacing, margin width and height, then top, left, bottom and right margins.
		GridLayout gl = new SWTGridLayoutCreator().createLayout(3, true, 1, 2, 3, 4, 5, 6, 7, 8);
		assertEquals("3 true 1 2 3 4 5 6 7 8", gl.numColumns + " " + gl.makeColumnsEqualWidth + " " + gl.horizontalSpacing
			+ " " + gl.verticalSpacing + " " + gl.marginWidth + " " + gl.marginHeight + " " + gl.marginTop
			+ " " + gl.marginLeft + " " + gl.marginBottom + " " + gl.marginRight);
		ImageData data = SWTRabbitConstants.createTransparentImage("images/nailup0.png", ShellChaser.class).getImageData();
		assertEquals(16, data.width);
		// The bottom-right pixel of the 16-pixel-wide image is fully transparent.
		assertEquals(0, data.getAlpha(15, 15));
		assertEquals("Clear", SWTRabbitConstants.getBundle(Locale.ROOT).getString("TEXT_CLEAR"));
	}

	/** An RGB picture without alpha: only the white key colour turns transparent, black stays opaque. */
	@Test
	public void rgbImageKeepsOtherPixelsOpaque() {
		for (ImageData d : new ImageData[] {SWTRabbitConstants.createTransparentImage("rgb.png", getClass()).getImageData(),
				SWTRabbitConstants._createImage("rgb.png", 0xffffff, getClass()).getImageData()})
			assertEquals("255 0", d.getAlpha(0, 0) + " " + d.getAlpha(7, 5));
	}
}
