/*
 * Draws a string one character per cell, and each cell is as wide as the digit 0 in the owner's
 * font, so a string of n characters spans n cells. getSize reports that extent and drawString
 * fills it, and both read the owner's current font.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

/* 
 * 文字を同じ幅で描画する。空白も数字と同じ幅を取る。
 */
public class GraphicsCharacter
{
	Component owner;
	Color color;

	public GraphicsCharacter(Component owner)
	{
		this.owner = owner;
	}

	// null ならオーナーの前景色
	public void setColor(Color color)
	{
		this.color = color;
	}

	public Dimension getSize(String str)
	{
		FontMetrics fm = owner.getFontMetrics(owner.getFont());
		return new Dimension(fm.charWidth('0') * str.length(), fm.getHeight());
	}

	public void drawString(Graphics g, String str, int x)
	{
		g.setFont(owner.getFont());
		g.setColor(color == null ? owner.getForeground() : color);
		FontMetrics fm = g.getFontMetrics();
		Insets insets = ((Container)owner).getInsets();
		int w = fm.charWidth('0');
		for(int i = 0; i < str.length(); i++){
			char c = str.charAt(i);
			// Each glyph is centred in its cell: with a cell of 8 and a glyph of 4, character 2
			// starts 2*8 + (8-4)/2 = 18 past the insets and x.
			g.drawString(String.valueOf(c),
			   insets.left + x + i * w + (w - fm.charWidth(c)) / 2, insets.top + fm.getAscent());
		}
	}
}
