/*
 * Paints the held image as tiles across the panel, inside any border's insets, and then paints the
 * child components. If the image's size isn't known yet (a width or height of -1 or 0), no tile is
 * drawn.
 */
package rabbit.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.Border;

public class ImagePane extends JPanel
{
	public ImagePane()
	{
	}

	public ImagePane(Image im)
	{
		setImage(im);
	}

	public void setImage(Image im)
	{
		image = im;
	}

	public Image getImage()
	{
		return image;
	}

	public void paint(Graphics g)
	{
		if(image != null){
			int startx = 0, starty = 0, endimx, endimy;
			int i, j, imw = image.getWidth(null);
			int imh = image.getHeight(null);
			if(imw > 0 && imh > 0){
				Dimension d = getSize();
				Insets ins;
				Border border = getBorder();
				if(border == null) ins = new Insets(0, 0, 0, 0);
				else{
					ins = border.getBorderInsets(this);
					border.paintBorder(this, g, 0, 0,
					   d.width, d.height);
					g.clipRect(ins.left, ins.top,
					   d.width - ins.left - ins.right,
					   d.height - ins.top - ins.bottom);
					startx = ins.left;
					starty = ins.top;
				}
				endimx = d.width;
				endimy = d.height;
				// When the image is at least as wide as the area inside the insets, drawing starts
				// from a centred offset, which can be negative. For example, a width of 100, an
				// image width of 140 and no insets give startx = -20, so the single tile drawn
				// crops 20 pixels on each side.
				if(d.width <= imw + ins.left + ins.right){
					startx = (d.width - imw - ins.left
					   - ins.right) / 2;
					endimx = startx + imw;
				}
				if(d.height <= imh + ins.top + ins.bottom){
					starty = (d.height - imh - ins.top -
					   ins.bottom) / 2;
					endimy = starty + imh;
				}
				// The tiles step by the image's size until they pass the panel edge. The clip set
				// above keeps them out of the border.
				for(j = starty; j<d.height; j += imh){
					for(i = startx; i<d.width; i += imw){
						g.drawImage(image, i, j, null);
					}
				}
			}
		}
		paintComponents(g);
	}

	/**
	 * JavaBeans用のプロパティ
	 */
	Image image;
}
