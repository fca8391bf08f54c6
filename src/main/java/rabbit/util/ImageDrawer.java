/*
 * Blurs images with a 3x3 averaging convolution: createAff builds the kernel weights and
 * createAffImage applies them to an ARGB copy of the image. The public methods either return that
 * result or draw it onto a Graphics2D.
 */
package rabbit.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * 画像加工を行うクラス.
 */
public class ImageDrawer {

    /**
     * 平均化の為の大きさ3のカーネルを作成する.
     *
     * @param aff 中心の加重値 (残りは周囲8箇所に均等に配分する)
     */
    static public float[] createAff(float aff) {
	float[] weights = new float[9];
	// The eight neighbours share what the centre leaves, so the weights sum to 1 and brightness is
	// kept; aff 0.12 gives 0.11 for each neighbour.
	float aff2 = (1.0f - aff) / 8.0f;
	for (int i = 0; i < 9; i++) {
	    weights[i] = aff2;
	}
	weights[4] = aff;

	return weights;
    }

    /**
     * 画像変換を行う.
     */
    static public Image createBlurImage(Image image) {
	return createBlurImage(image, createAff(0.12f));
    }

    static public Image createBlurImage(Image image, float aff) {
	return createBlurImage(image, createAff(aff));
    }

    static public Image createBlurImage(Image image, float[] weights) {
	return createAffImage(image, weights);
    }

    /**
     * Graphics2Dに対して画像変換を適用して出力する.
     */
    static public void drawBlur(Graphics2D g2, Image image) {
	drawBlur(g2, image, createAff(0.12f));
    }

    static public void drawBlur(Graphics2D g2, Image image, final float aff) {
	drawBlur(g2, image, createAff(aff));
    }

    static public void drawBlur(Graphics2D g2, Image image, float[] weights) {
	BufferedImage aimage = createAffImage(image, weights);
	AffineTransform aff = new AffineTransform();
	AffineTransformOp affOp = new AffineTransformOp(aff,
		AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
	// Drawing goes through a child context that is disposed afterwards, so g2's own state is
	// untouched; the identity transform places the result at 0,0 unscaled.
	Graphics2D g = (Graphics2D) g2.create();
	g.drawImage(aimage, affOp, 0, 0);
	g.dispose();
    }

    /**
     * 平均化を行う.
     */
    static BufferedImage createAffImage(Image image, float[] weights) {
	int width = image.getWidth(null);
	int height = image.getHeight(null);
	BufferedImage bimage = new BufferedImage(width, height,
		BufferedImage.TYPE_INT_ARGB);
	Graphics2D graphics2d = bimage.createGraphics();
	// Copy into an ARGB BufferedImage first, since ConvolveOp filters BufferedImages.
	graphics2d.drawImage(image, 0, 0, null);
	BufferedImage dest = new BufferedImage(width, height,
		BufferedImage.TYPE_INT_ARGB);
	// Kernel side is the square root of the weight count, so 9 weights give 3x3.
	int len = (int) Math.sqrt(weights.length);
	Kernel kernel = new Kernel(len, len, weights);
	// EDGE_NO_OP copies border pixels, where the kernel does not fit, unchanged.
	ConvolveOp convolveop = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP,
		null);
	convolveop.filter(bimage, dest);
	return dest;
    }
}
