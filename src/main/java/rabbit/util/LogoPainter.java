package rabbit.util;

import java.awt.Graphics;

/**
	{@link Logo} で使うアニメータオブジェクトです。
 */
public interface LogoPainter
{
	/**
	 @param g ロゴに表示されているイメージ上に恣意的なコントロールをするグラフィックオブジェクト
	 @param logo アニメーションを再生しているLogoオブジェクト
	 */
	public void paintLogo(Graphics g, Logo logo);
}
