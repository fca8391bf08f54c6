package rabbit.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Class representing constants for character code values for some
 * of the character set encodings supported.
 */
public class OneChar {

/** Encoding name. */
public static final String UNICODE	= "Unicode";
/** Encoding name. */
public static final String UTF_8	= "UTF-8";
/** Encoding name. */
public static final String JIS		= "ISO-2022-JP";
/** Encoding name. */
public static final String MS932	= "MS932";
/** Encoding name. */
public static final String EUC_JP	= "EUC-JP";


public Charset charSet;
public char ch;
public char ch2;
public long bits;
public byte[] buf;

static Charset _unicodeCharset = Charset.forName(UNICODE);
static Charset _utf8Charset = Charset.forName(UTF_8);
static Charset _jisCharset = Charset.forName(JIS);
static Charset _sjisCharset = Charset.forName(MS932);
static Charset _eucCharset = Charset.forName(EUC_JP);


/**
 * Constructor.
 *
 * @param		ch			character.
 * @param		encoding		character encoding.
 * @see		java.nio.charset.Charset
 * @exception		UnsupportedEncodingException	if the encoding is
 *                                                      not supported.
 */
public OneChar(int ch,
	       String encoding) throws UnsupportedEncodingException {
    initSet(ch, 0, Charset.forName(encoding));
    }


/**
 * Constructor.
 *
 * @param		ch1			first character.
 * @param		ch2			second character or
 *                                              <code>0</code>
 *                                              if one char val.
 * @param		encoding		character encoding.
 * @see		java.nio.charset.Charset
 * @exception		UnsupportedEncodingException	if the encoding is
 *                                                      not supported.
 */
public OneChar(int ch1,
	       int ch2,
	       String encoding) throws UnsupportedEncodingException {
    initSet(ch1, ch2, Charset.forName(encoding));
    }


/**
 * Constructor.
 *
 * @param		ch			character.
 * @param		cs			character set.
 * @see		java.nio.charset.Charset
 * @exception		UnsupportedEncodingException	if the encoding is
 *                                                      not supported.
 */
public OneChar(int ch,
	       Charset cs) throws UnsupportedEncodingException {
    initSet(ch, 0, cs);
    }


/**
 * Constructor.
 *
 * @param		ch1			first character.
 * @param		ch2			second character or
 *                                              <code>0</code>
 *                                              if one char val.
 * @param		cs			character set.
 * @see		java.nio.charset.Charset
 */
public OneChar(int ch1,
	       int ch2,
	       Charset cs) {
    initSet(ch1, ch2, cs);
    }


/**
 * ch2 of 0 or less encodes ch1 alone; otherwise both chars are encoded together.
 */
void initSet(int ch1, int ch2, Charset cs) {
    byte	buf2[];

    if (ch2 > 0) {
	buf2 =
	    new String(new char[] {
	                   (char)ch1,
		           (char)ch2
		       }).getBytes(cs);
	ch = (char)ch1;
	this.ch2 = (char)ch2;
	}
    else {
	buf2 = String.valueOf((char)ch1).getBytes(cs);
	ch = (char)ch1;
	}

    buf = buf2;
    charSet = cs;

    boolean flg = false;
    String s = new String(buf2, charSet);
    int len = s.length();

    if (len >= 1) {
	// bits is built only if decoding the bytes returns the same chars; a mismatch gives -1 and an
	// empty result gives 0.
	if (s.charAt(0) == ch1) {
	    if (len >= 2) {
		if (s.charAt(1) == ch2) {
		    flg = true;
		    }
		}
	    else {
		flg = true;
		}
	    }
	}

    if (flg == true) {
	len = buf2.length;
	bits = 0L;

	// Bytes are packed big-endian, so more than eight bytes push the first ones out of the long.
	for (int i = 0; i < len; i++) {
	    bits <<= 8;
	    bits |= (buf2[i] & 0xff);
	    }

	// Strip a trailing JIS escape sequence (ESC ( B or ESC ( J).
	if ((bits & 0xffffffL) == 0x1b2842L ||
	    (bits & 0xffffffL) == 0x1b284aL) {
	    // After the three-byte ESC ( B or ESC ( J is removed, a leading ESC sequence of three or
	    // two bytes is also stripped, leaving one or two code bytes.
	    bits >>= 24;
	    if ((bits & ~0xffffffL) == 0x1b000000L)
		bits &= 0xff;
	    else if ((bits & 0xff00000000L) == 0x1b00000000L)
		bits &= 0xffff;
	    }
	// Strip a leading byte order mark.
	else if ((bits & 0xffff0000L) == 0xfeff0000L ||
		 (bits & 0xffff0000L) == 0xfffe0000L) {
	    // A two-byte FE FF or FF FE mark in front of a two-byte code is dropped, keeping the low
	    // 16 bits.
	    bits &= 0xffff;
	    }
	}
    else {
	bits = len == 0 ? 0 : -1;
	}
    }


/**
 * Writes the byte buffer representing the char represented by this
 * object to the output stream.
 *
 * @param		os			the target.
 * @exception		IOException		if writing fails.
 */
public void writeBuf(OutputStream os) throws IOException {
    if (buf == null)
	return;

    os.write(buf);
    }


/**
 * Writes an address value as ASCII string to the the output stream.
 * For the Unicode char set each char is preceded by a zero byte.
 *
 * @param		os			the target.
 * @param		addr			address value.
 * @exception		IOException		if writing fails.
 */
public void writeAddr(OutputStream os, int addr) throws IOException {
    String s = String.format("%04x: ", new Integer(addr));
    int len = s.length();

    // Compared by reference against the cached Unicode charset, so only that instance gets a zero
    // byte before each char.
    if (charSet == _unicodeCharset) {
	for (int i = 0; i < len; i++) {
	    os.write(0);
	    os.write(s.charAt(i));
	    }
	}
    else {
	for (int i = 0; i < len; i++)
	    os.write(s.charAt(i));
	}
    }


/**
 * Writes a new line char depending of the char set used.
 *
 * @param		os			the target.
 * @exception		IOException		if writing fails.
 */
public void writeLn(OutputStream os) throws IOException {
    if (charSet == _unicodeCharset)
	os.write(0);

    os.write('\n');
    }


/**
 * Returns the string representation of this object.
 *
 * @return		this object as a string.
 */
@Override
public String toString() {
    return (new String(buf, charSet));
    }

}
