/*
 * Checks a pixel pattern in normal.png against a shifted copy of itself. The column-by-column scan
 * stops at the first pure-green pixel that has another green pixel two columns right and one row
 * up. That upper pixel's row becomes the base row, and every second row above it is compared with
 * the base row, each shifted two more pixels to the right. Matches and mismatches are counted and
 * printed.
 */
package rabbit.math;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class NormalChecker {
    /**
     * Read relative to the working directory.
     */
    String _path = "normal.png";
    
    /**
     * Colours are compared after masking off the alpha byte.
     */
    final static int _RGB_RED   = 0xFF0000;
    final static int _RGB_GREEN = 0x00FF00;
    final static int _RGB_BLUE  = 0x0000FF;
    final static int _RGB_WHITE  = 0xFFFFFF;

    
    public static void main(String[] args) {

        try {
            new NormalChecker().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public void execute() throws IOException {
        
        File file = new File( _path);
        BufferedImage bimage = ImageIO.read(file);
        int w = bimage.getWidth();
        int h = bimage.getHeight();
        int RGB, RGB2;
        int bx, by;
        int t;
        int fcnt = 0;
        int ecnt = 0;
        
        // The label lets the search end entirely after the first anchor found.
        outside:
        for (int x=0 ; x<w; x++) {
            for (int y=0 ; y<h; y++) {
                RGB = bimage.getRGB(x, y);
                if ((RGB&0x00FFFFFF) == _RGB_GREEN ) {

                    // x+2 and y-1 are bounds-checked; a green pixel in the top row or in the
                    // last two columns is passed over.
                    if (x+2 < w && y >= 1 && (bimage.getRGB(x+2, y-1)&0x00FFFFFF) == _RGB_GREEN
) {

                        // Compare the base row with each row above it, shifted by t pixels
                        bx = x+2;
                        by = y-1;
                        // The shift grows with distance: if bx is 5 and by is 9, row 7 compares
                        // (5,9) with (7,7) and row 5 compares (5,9) with (9,5).
                        t = 2;
                        // The outer loops' x and y are reused here; the labeled break below ends
                        // the scan, so their changed values are never used again.
                        for (y=by-2 ; y>=0 ; y-=2) {
                            for (x=bx ; x+t < w ; x+=2) {
                                RGB  = bimage.getRGB(x, by) & 0x00FFFFFF;
                                RGB2 = bimage.getRGB(x+t, y) & 0x00FFFFFF;
                                // White in the base row must stay white in the shifted row.
                                if ( RGB == _RGB_WHITE) {
                                    if ( RGB2 != _RGB_WHITE) {
                                        System.err.println((x+t)+"x"+y+": not WHITE "+Integer.toHexString(RGB2));
                                        ecnt++;
                                    }
                                }else
                                if ( RGB == _RGB_RED || RGB == _RGB_BLUE || RGB == _RGB_GREEN) {
                                    if ( RGB2 == _RGB_RED || RGB2 == _RGB_BLUE || RGB2 == _RGB_GREEN) {
                                        fcnt++;
                                        continue;
                                    } else {
                                        if ( RGB2 == _RGB_WHITE) {
                                            // After a coloured base pixel meets white, the rest of
                                            // this row is only checked for white, and those
                                            // reports do not add to ecnt.
                                            x+=2;
                                            for ( ; x+t < w ; x+=2) {
                                                RGB2 = bimage.getRGB(x+t, y) & 0x00FFFFFF;
                                                if ( RGB2 != _RGB_WHITE) {
                                                    System.err.println((x+t)+"x"+y+": not WHITE "+Integer.toHexString(RGB2));
                                                }
                                            }
                                            // The inner scan has reached the image edge, so this
                                            // ends the row.
                                            continue;
                                        }
                                        System.err.println(x + "x" + by + ":"+(x+t)+"x"+y+": unmatch! "+Integer.toHexString(RGB)+" != "+Integer.toHexString(RGB2));
                                        ecnt++;
                                    }
                                    
                                }
                            }
                            t+=2;
                        }

                        break outside;
                    }
                }
            }
        }
        System.out.println("found "+fcnt+": error "+ecnt);

    }

}
