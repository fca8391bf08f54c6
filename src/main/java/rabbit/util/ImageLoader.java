package rabbit.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader
{
	// Load an image with Toolkit.
	// The returned image is for general use.
	public static Image loadGraphicsImage(String location,
	   Component component)
		throws MalformedURLException, IOException, InterruptedException
	{
		Image image = loadImage(location, component);
		return ImageCreator.createGraphicsImage(image, component);
	}

	// Load an image with Toolkit.
	// The returned image is for general use.
	public static Image loadGraphicsImage(URL url, Component component)
		throws MalformedURLException, IOException, InterruptedException
	{
		Image image = loadImage(url, component);
		return ImageCreator.createGraphicsImage(image, component);
	}

	public static Image loadImage(String location, Component component)
		throws MalformedURLException, IOException, InterruptedException
	{
		return loadImage(new URL(location), component);
	}

	public static Image loadImage(URL url, Component component)
		throws InterruptedException
	{
		Image image = Toolkit.getDefaultToolkit().createImage(url);
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(image, 0);
		// Waits with no timeout on the single ID 0, so this blocks until the load finishes, fails
		// or is aborted. The image is dropped from the tracker once its status is read, so the
		// tracker holds no reference to it.
		tracker.waitForID(0, 0);
		// A failed or aborted load yields null instead of a partial image.
		int status = tracker.statusID(0, false);
		tracker.removeImage(image);
		if((status & MediaTracker.ABORTED) != 0 ||
		   (status & MediaTracker.ERRORED) != 0   ) image = null;
		return image;
	}

	// Make cursor by image source.
	// @param reader   A character source for creating cursor.
	// @param name     A name of new cursor.
	// @return         The new cursor. If error occured, returns the
	//                 crosshair cursor.
	//
	// The source format like:
	//
	//  WxH:XxY           : The first line gives width and height (W, H)
	//                      and the hotspot position (X, Y).
	//  ..........        : Each pixel will be draw from these characters.
	//  ..........          The characters '0'-'9' and 'a'-'f' select one
	//  ..***.....          of 16 colors. The '.' is transparent. Any other
	//  ..**......          character is black.
	//  .***......
	//  **........
	//  .*........
	public static Cursor createCursor(Reader reader, String name)
	{
		Point hotspot = new Point();
		// The hotspot is filled in by the parse, and the image is sized to the toolkit's best
		// cursor size because portable is true.
		Image cursorImage = loadImage(hotspot, reader, true);
		if(cursorImage != null)return
		   Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, hotspot, name);
		else return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	// Make image from character source.
	// @reader      A character source for creating image.
	// @isPortable  A flag whether the returned image is used as a cursor.
	//              Yes when it is 'true'.
	// @return      Loaded image. If error occured, returns null.
	public static Image loadImage(Reader reader, boolean isPortable)
	{
		return loadImage(null, reader, isPortable);
	}

	// Make image from character source.
	// @param hotspot   The hotspot position of the image. If not do set
	//                  position, use null. See `createCursor'.
	// @param reader    A character source for creating image.
	// @param portable  A flag whether the image size is adjusted to
	//                  Toolkit-portable size.
	// @return          Loaded image. If error occured, returns null.
	public static Image loadImage(Point hotspot, Reader reader,
	   boolean portable)
	{
		Image image = null;
		Dimension d = new Dimension();
		int pixelImage[] = loadImageSource(d, hotspot, reader, portable);
		if(pixelImage != null){
			MemoryImageSource imageSource = new MemoryImageSource(d.width, d.height,
			   pixelImage, 0, d.width);
			image = Toolkit.getDefaultToolkit().createImage(imageSource);
		}
		return image;
	}

	// Load image source.
	// @param dd      The dimension of the image source.
	// @param reader  A character source for creating image.
	// @return        If error occured, returns null.
	public static int[] loadImageSource(Dimension dd, Reader reader)
	{
		return loadImageSource(dd, null, reader, false);
	}

	// Load image source.
	// @param dd        The dimension of the image source.
	// @param portable  A flag whether the image size is adjusted to
	//                  Toolkit-portable size.
	// @param reader    A character source for creating image.
	// @return          If error occured, returns null.
	public static int[] loadImageSource(Dimension dd, Reader reader,
	   boolean portable)
	{
		return loadImageSource(dd, null, reader, portable);
	}

	// Load image source.
	// @param dd        The dimension of the image source.
	// @param hotspot   The hotspot position of the image. If not do set
	//                  position, use null. See `createCursor'.
	// @param reader    A character source for creating image.
	// @param portable  A flag whether the image size is adjusted to
	//                  Toolkit-portable size.
	// @return          If error occured, returns null.
	public static int[] loadImageSource(Dimension dd, Point hotspot,
	   Reader reader, boolean portable)
	{
		BufferedReader br = null;
		int width, height, hotx = 0, hoty = 0;
		int pixelImage[] = null;

		try{
			br = new BufferedReader(reader);
			String line = br.readLine();
			// A null first line throws here; the catch-all below turns that into a null return.
			int len = line.length(), i = 0, j, k;

			// skip leading blanks
			for(i = 0; i<len; i++){
				j = (int)line.charAt(i);
				if(j != ' ' && j != '\t')break;
			}
			// The header is "WxH" or "WxH:XxY". For "16x8:3x4", width is 16, height is 8 and the
			// hotspot is (3,4). Leading blanks are skipped only before the width.
			j = line.indexOf('x');
			width = Integer.parseInt(line.substring(i, j));
			i = j + 1;

			// j keeps the colon position, and the hotspot parse below depends on it. With no colon
			// the hotspot parse is skipped and the hotspot is (0,0).
			if((j = line.indexOf(':')) >= 0){
				height = Integer.parseInt(line.substring(i, j));
			}else{
				height = Integer.parseInt(line.substring(i));
			}

			if(hotspot != null && j >= 0){
				i = j + 1;
				// The search starts at the colon so the 'x' between width and height is not found
				// again.
				j = line.indexOf('x', j);
				hotx = Integer.parseInt(line.substring(i, j));
				i = j + 1;
				hoty = Integer.parseInt(line.substring(i));
			}

			// The size may change here, for example a 10x10 request may become 32x32. Rows and
			// columns past the source are left transparent, and longer source lines are clipped to
			// the new width.
			if(portable){
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				Dimension cursorSize = toolkit.getBestCursorSize(width, height);
				width = cursorSize.width;
				height = cursorSize.height;
			}

			// Indices 0-15 map to hex digits '0'-'f', and index 16 is the transparent value for
			// '.'. Unlisted characters use index 0, black.
			int colors[] = {
			   Color.black.getRGB(),
			   Color.gray.getRGB(),
			   Color.red.darker().getRGB(),
			   Color.yellow.darker().getRGB(),
			   Color.green.darker().getRGB(),
			   Color.cyan.darker().getRGB(),
			   Color.blue.darker().getRGB(),
			   Color.magenta.darker().getRGB(),
			   Color.magenta.getRGB(),
			   Color.blue.getRGB(),
			   Color.cyan.getRGB(),
			   Color.green.getRGB(),
			   Color.yellow.getRGB(),
			   Color.red.getRGB(),
			   Color.lightGray.getRGB(),
			   Color.white.getRGB(),
			   0x00ffffff // transparent color
			};

			// Every pixel is first set to transparent, so short lines, or missing lines at EOF,
			// leave transparent pixels.
			pixelImage = new int[width * height];
			for(j = k = 0; j<height; k = j * width, j++){
				for(i = 0; i<width; i++) pixelImage[k + i] = colors[16];
			}
			// k is the row offset j*width, recomputed after j is incremented.
			for(j = k = 0; j<height; j++, k = j * width){
				if((line = br.readLine()) == null) break;
				len = line.length();
				len = Math.min(len, width);
				for(i = 0; i<len; i++){
					char ch = line.charAt(i);
					// Lowercasing lets 'A'-'F' select the same colors as 'a'-'f'.
					ch = Character.toLowerCase(ch);
					if(ch >= '0' && ch <= '9'){
						pixelImage[k + i] =
						   colors[ch - '0'];
					}else if(ch >= 'a' && ch <= 'f'){
					   pixelImage[k + i] =
						   colors[ch - 'a' + 10];
					}else if(ch == '.'){
						pixelImage[k + i] =
						   colors[16];
					}else{
						pixelImage[k + i] =
						   colors[0];
					}
				}
			}
			// The hotspot and dd are written only on success. On any failure the caller's objects
			// keep their old values.
			if(hotspot != null){
				hotspot.x = hotx;
				hotspot.y = hoty;
			}
			br.close();
			dd.width = width;
			dd.height = height;
		}catch(IOException e){
			System.err.println("Reader " + e);
		}catch(Throwable t){
		}
		return pixelImage;
	}
}
