/*
 * Pairs a printing media type from PageAttributes with a page size held as a Dimension, both fixed
 * at construction, and always reports portrait orientation.
 */
package rabbit.util;

import java.awt.Dimension;
import java.awt.PageAttributes;
import java.util.Hashtable;

/**
 * 用紙種別と用紙サイズの組を表すクラスです。<br />
*/
public class MediaSize
{
	private PageAttributes.MediaType _mediaType;
	private Dimension _mediaSize;
	private static Hashtable<PageAttributes.MediaType, Dimension> _hMediaPortraitPhysicalSize = new Hashtable<PageAttributes.MediaType, Dimension>();
	private static Hashtable<PageAttributes.MediaType, Dimension> _hMediaPortraitPrintableSize = new Hashtable<PageAttributes.MediaType, Dimension>();
	private static MediaSize[] _mediaSizes = new MediaSize[0];
	/**
	 * Package-private, so instances are made only within rabbit.util.
	 */
	MediaSize(PageAttributes.MediaType mediaType, Dimension mediaSize)
	{
		_mediaType = mediaType;
		_mediaSize = mediaSize;
	}
	public PageAttributes.MediaType getMediaType()
	{
		return _mediaType;
	}
	public Dimension getMediaSize()
	{
		// Returns a clone, so changing the returned Dimension leaves this object's size unchanged.
		return (Dimension)_mediaSize.clone();
	}
	public PageAttributes.OrientationRequestedType getOrientation()
	{
		return PageAttributes.OrientationRequestedType.PORTRAIT;
	}
}
