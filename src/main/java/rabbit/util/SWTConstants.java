/*
 * Static SWT helpers that read a selection event widget's checked state and load classpath images
 * with one pixel value made fully transparent. Images are created on the default Display. They
 * also measure the usable screen area through AWT as an SWT Point.
 */
package rabbit.util;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.InputStream;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

public class SWTConstants {

    public static final int SHELL_V_OFFSET=
        30;

    /**
     * Returns getSelection for a ToolItem, MenuItem or Button event; any other widget type gives
     * false.
     */
    public static boolean isSelected( final SelectionEvent evt ) {
        final Widget
            widget= evt.widget;
        if ( widget instanceof ToolItem ) {
            return ((ToolItem)widget).getSelection();
        }
        if ( widget instanceof MenuItem ) {
            return ((MenuItem)widget).getSelection();
        }
        if ( widget instanceof Button ) {
            return ((Button)widget).getSelection();
        }
        return false;
    }

    /**
     * Takes the bottom-right pixel's value as the background, and every pixel with that exact
     * value gets alpha 0. For example, a 16x16 icon keys on pixel (15,15). The comparison is on
     * raw pixel values, which for a palette image are palette indexes.
     */
    public static Image createTransparentImage( final String path, final Class clazz ) {
        final InputStream
            is= clazz.getResourceAsStream( path );
        final ImageData
            data= new ImageData( is );
        final int
            w= data.width,
            h= data.height;
        final int
            pix= data.getPixel( w-1, h-1 );
        for( int y= 0; y <h; y++ ) {
            for( int x= 0; x <w; x++ ) {
                if ( data.getPixel( x, y ) ==pix ) data.setAlpha( x, y, 0 );
            }
        }
        return new Image( Display.getDefault(), data );
    }

    /**
     * Same keying as createTransparentImage but with the caller's pixel value; a missing resource
     * returns null instead of an image.
     */
    public static Image _createImage( final String path, final int rgb, final Class owner ) {
        Image
            image= null;
        final InputStream
            is= owner.getResourceAsStream( path );
        if ( is !=null ) {
            final ImageData
                data= new ImageData( is );
            final int
                w= data.width,
                h= data.height;
            for( int y= 0; y <h; y++ ) {
                for( int x= 0; x <w; x++ ) {
                    if ( data.getPixel( x, y ) ==rgb )
                        data.setAlpha( x, y, 0 );
                }
            }
            image=
                new Image( Display.getDefault(), data );
        }
        return image;
    }

    /**
     * Full screen size minus the default screen's insets. For example, 1920x1080 with a 40-pixel
     * bottom inset gives 1920x1040.
     */
    public static Point _getScreenSize() {
        final Toolkit
            toolkit= Toolkit.getDefaultToolkit();
        final Dimension
            sysd= toolkit.getScreenSize();
        final GraphicsEnvironment
            ge= GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice
            dgd= ge.getDefaultScreenDevice();
        final GraphicsConfiguration
            dgc= dgd.getDefaultConfiguration();
        final Insets
            ins= toolkit.getScreenInsets( dgc );
        return new Point( sysd.width -ins.left -ins.right,
                          sysd.height -ins.top -ins.bottom );
    }
}
