/*
 * Splits HTML read from a character stream into tokens, one per nextToken call: whitespace runs,
 * text words, start and end tags, and comments. Each call returns the token type and also refills
 * the public fields ttype, sval, tag, isEndTag, isRegularComment and attrs, after first clearing
 * them. For start tags, the attribute text is parsed into attrs, and names that HTML.Attribute
 * does not know are mapped to UnknownAttribute keys cached per tokenizer. The byte-stream
 * constructor can first look for a byte-order mark or a META charset, then rewinds and decodes
 * with that charset. findToken and findTag call nextToken until a wanted token appears.
 */
package rabbit.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

import javax.swing.text.html.HTML;

public class HTMLTokenizer {
    public static final int TT_EOF = -1;
    public static final int TT_SPACE = 0;
    public static final int TT_TEXT = 1;
    public static final int TT_TAG = 2;
    public static final int TT_COMMENT = 3;

    /**
     * Also serves as the previous token's type, which nextToken reads so that consecutive
     * whitespace runs produce only one TT_SPACE token.
     */
    public int ttype = TT_EOF;
    public String sval;

    public HTML.Tag tag;
    public boolean isEndTag;

    public boolean isRegularComment;

    /**
     * Keys are HTML.Attribute constants or UnknownAttribute objects, and values are attribute
     * values without quotes, or "" for a name with no value. It is null for end tags and for tags
     * without attribute names.
     */
    public Hashtable<Object, String> attrs;

    /**
     * Read-ahead limit passed to mark, so that reset can return after the charset scan or after an
     * unclosed comment.
     */
    static final int MAX_LENGTH = 1 * 1024 * 1024;

    int _textType = -1;
    /**
     * Type handed back once after pushBack; TT_EOF means nothing is pushed back.
     */
    int _pushBackType = -1;
    Reader _reader;
    boolean _spaceToken = true;

    StringBuffer _sb = new StringBuffer();
    int _size;
    /**
     * One character read past the end of the last token, used first by the next call; TT_EOF (-1)
     * means none, which is also the end-of-input value.
     */
    int _pushBackChar = -1;
    int _pushBackToken;

    public UnknownAttribute SUMMARY = new UnknownAttribute("summary");
    /**
     * Cache of UnknownAttribute keys by lower-case name, so the same name always maps to the same
     * key object and getAttribute returns a key usable with attrs.get.
     */
    Hashtable<String, UnknownAttribute> _hAttr;

    public HTMLTokenizer(Reader reader) {
        createAttributes();
        _reader = new BufferedReader(reader);
    }

    public HTMLTokenizer(InputStream ins, boolean checkCharset)
	    throws IOException {
	this(ins, checkCharset, MAX_LENGTH);
    }

    public HTMLTokenizer(InputStream ins, boolean checkCharset, int size)
	    throws IOException {
	createAttributes();

	if (!ins.markSupported())
	    ins = new BufferedInputStream(ins);

	// The size is doubled and kept in _size, which also bounds the mark taken for unclosed
	// comments in nextToken.
	_size = size *= 2;
	if (checkCharset) {
	    String charset = null;
	    // Mark before reading, so both the byte-order-mark test and the META scan can be undone by
	    // reset.
	    ins.mark(Math.max(MAX_LENGTH, size));
	    // The first two bytes as one big-endian number: FEFF or FFFE is a UTF-16 byte-order mark,
	    // and EF BB followed by BF is the UTF-8 one.
	    int majic = (ins.read() << 8) | ins.read();
	    if (majic == 0xfeff || majic == 0xfffe) {
		charset = "Unicode";
	    } else if (majic == 0xefbb && ins.read() == 0xbf) {
		charset = "UTF-8";
	    } else {
		ins.reset();

		// Tokenize with the platform default charset only to find a META tag; the scan stops at
		// the first META whose content has "charset=", at BODY, or at end of input.
		_reader = new BufferedReader(new InputStreamReader(ins));

		while (nextToken() != TT_EOF) {
		    if (ttype == TT_TAG) {
			if (tag == HTML.Tag.META) {
			    String key = "charset=";
			    String aval;
			    aval = attrs == null ? null : attrs.get(HTML.Attribute.CONTENT);
			    int i;
			    if (aval != null && (i = aval.indexOf(key)) >= 0) {
				// For example, content "text/html; charset=Shift_JIS" yields "Shift_JIS", which
				// the next check turns into MS932.
				charset = aval.substring(i + key.length())
					.trim();

				String lcharset = charset.toLowerCase();
				if (lcharset.indexOf("shift") >= 0
					&& lcharset.indexOf("jis") >= 0) {
				    charset = "MS932";
				}
				break;
			    }
			} else if (tag == HTML.Tag.BODY) {
			    break;
			}
		    }
		}
	    }
	    // Rewind to the first byte in every case so the real reader decodes from the start; the
	    // scan must stay within the mark limit for this to work.
	    ins.reset();
	    if (charset == null) {
		_reader = new BufferedReader(new InputStreamReader(ins));
	    } else {
		_reader = new BufferedReader(new InputStreamReader(ins, charset));
	    }
	    // Clear the token state left over from the scan so the first real nextToken starts fresh.
	    ttype = TT_EOF;
	    sval = null;
	    tag = null;
	    attrs = null;
	    isEndTag = false;
	    isRegularComment = false;

	    _textType = -1;
	    _pushBackType = -1;
	} else {
	    _reader = new BufferedReader(new InputStreamReader(ins));
	}
    }

    void createAttributes() {
	_hAttr = new Hashtable<String, UnknownAttribute>();
	_hAttr.put(SUMMARY._name, SUMMARY);
    }

    /**
     * Returns the key stored for a name registered in createAttributes or seen as an unknown
     * attribute, or null; names that HTML.Attribute knows are never stored here.
     */
    public UnknownAttribute getAttribute(String name) {
	return (UnknownAttribute) _hAttr.get(name);
    }

    public void finalize() throws Throwable {
	super.finalize();
	sval = null;
	tag = null;
	if (attrs != null) {
	    attrs.clear();
	    attrs = null;
	}
	_reader = null;
	_sb = null;
    }

    public String toString() {
	String name = HTMLTokenizer.class.getName();
	return name.substring(name.lastIndexOf('.') + 1)
		+ "[ ttype "
		+ (ttype == TT_SPACE ? "TT_SPACE" : ttype == TT_TEXT ? "TT_TEXT"
			: ttype == TT_TAG ? "TT_TAG" : ttype == TT_COMMENT ? "TT_COMMENT"
				: "Unknown") + '(' + ttype + ')' + " sval (" + sval
		+ ") tag (" + tag + ") isEndTag " + isEndTag
		+ ": isRegularComment " + isRegularComment + " ]";
    }

    public void spaceToken(boolean flag) {
	_spaceToken = flag;
    }

    /**
     * Makes the next nextToken return the current type again without reading; the public fields
     * keep their values until then. Has no effect when the current type is TT_EOF.
     */
    public void pushBack() {
	_pushBackType = ttype;
    }

    public int nextToken() throws IOException {
	if (_pushBackType != TT_EOF) {
	    int ptok = _pushBackType;
	    _pushBackType = TT_EOF;
	    return ptok;
	}

	int c;
	Reader reader = _reader;
	StringBuffer sb = _sb;

	// One pass per whitespace run: with space tokens off, whitespace is skipped in the do loop;
	// with them on, a run becomes one TT_SPACE token unless the previous token was already
	// TT_SPACE, in which case it is dropped and reading goes on.
	while (true) {
	    do {
		c = _pushBackChar == TT_EOF ? reader.read() : _pushBackChar;
		_pushBackChar = TT_EOF;
		sb.setLength(0);
		sval = null;
		tag = null;
		attrs = null;
		isEndTag = false;
		isRegularComment = false;

		if (c < 0) {
		    return ttype = TT_EOF;
		}
	    } while (Character.isWhitespace(c) && _spaceToken == false);

	    if (!Character.isWhitespace(c)) {
		break;
	    }
	    sb.append((char) c);
	    while (Character.isWhitespace(c = reader.read())) {
		sb.append((char) c);
	    }
	    // The non-space character that ended the run is kept for the next read.
	    _pushBackChar = c;

	    if (_spaceToken && ttype != TT_SPACE) {
		sval = sb.toString();
		_textType = TT_SPACE;
		return ttype = TT_SPACE;
	    }
	    // white space following another space token is skipped
	}

	// first char of the token
	if (c == '<') {
	    sb.append((char) c);
	    c = reader.read();
	    // Position in sb where the tag name ends, at the first whitespace or the closing '>';
	    // everything after it is attribute text.
	    int tagEnd = TT_EOF;
	    if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {

		sb.append((char) c);

		// Quoted values are copied whole by the inner loop, so a '>' inside quotes does not end
		// the tag; the closing '>' itself is never added to sb.
		while (true) {
		    c = reader.read();
		    if (tagEnd < 0 && Character.isWhitespace(c)) {
			tagEnd = sb.length();
		    } else if (c == '>') {
			if (tagEnd < 0) {
			    tagEnd = sb.length();
			}
			// For example, <a href='x'> gives sb "<a href='x'", tagEnd 2, name "a" and sval "
			// href='x'".
			String name = sb.substring(1, tagEnd).toLowerCase();
			tag = HTML.getTag(name);
			if (tag == null) {
			    tag = new HTML.UnknownTag(name);
			}
			sval = sb.substring(tagEnd);

			parseAttributes(sval, sb);

			return ttype = TT_TAG;
		    } else if (c == '"' || c == '\'') {
			int lit = c;
			sb.append((char) c);

			while (true) {
			    c = reader.read();
			    if (c == lit) {
				break;
			    } else if (c < 0) {
				// Input that ends inside a tag or a quote turns the collected characters into a
				// TT_TEXT token instead.
				_pushBackChar = c;
				sval = sb.toString().trim();
				_textType = TT_TEXT;
				return ttype = TT_TEXT;
			    } else {
				sb.append((char) c);
			    }
			}
		    } else if (c < 0) {
			_pushBackChar = c;
			sval = sb.toString().trim();
			_textType = TT_TEXT;
			return ttype = TT_TEXT;
		    }
		    sb.append((char) c);
		}
	    } else if (c == '/') {
		sb.append((char) c);

		while (true) {
		    c = reader.read();
		    if (tagEnd < 0 && Character.isWhitespace(c)) {
			tagEnd = sb.length();
		    } else if (c == '>') {
			if (tagEnd < 0) {
			    tagEnd = sb.length();
			}
			// Skip "</"; end tags get no attribute parsing, so attrs stays null.
			String name = sb.substring(2, tagEnd).toLowerCase();
			tag = HTML.getTag(name);
			if (tag == null) {
			    tag = new HTML.UnknownTag(name);
			}
			isEndTag = true;
			sval = sb.substring(tagEnd);

			return ttype = TT_TAG;
		    } else if (c < 0) {
			_pushBackChar = c;
			sval = sb.toString().trim();
			_textType = TT_TEXT;
			return ttype = TT_TEXT;
		    }
		    sb.append((char) c);
		}
	    } else if (c == '!') {
		// "<!--" starts a regular comment that only "-->" closes, while any other "<!" construct
		// ends at the first '>'. Both return sval without the leading '<' and the final '>', for
		// example "!-- x --".
		boolean isRegular = false;
		sb.append((char) c);
		c = reader.read();
		if (c == '-') {
		    sb.append((char) c);
		    c = reader.read();
		    if (c == '-') {
			sb.append((char) c);
			isRegular = true;
			c = reader.read();
		    }
		}

		while (true) {
		    if (c == '>') {
			if (!isRegular) {
			    sval = sb.substring(1);
			    return ttype = TT_COMMENT;
			} else if (tagEnd < 0) {
			    // At the first '>' inside a regular comment the position is marked, so if input
			    // ends without "-->" the reader rewinds here and that '>' is taken as the end.
			    reader.mark(Math.max(MAX_LENGTH, _size));
			    tagEnd = sb.length();
			}
		    } else if (c == '-' && isRegular) {
			sb.append((char) c);
			c = reader.read();
			if (c == '-') {
			    sb.append((char) c);
			    c = reader.read();
			    // Extra dashes are accepted before the final '>', as in "--->".
			    while (c == '-') {
				sb.append((char) c);
				c = reader.read();
			    }
			    if (c == '>') {
				isRegularComment = true;

				sval = sb.substring(1);
				return ttype = TT_COMMENT;
			    }
			}
			// At end of input, go back to the loop top, whose end-of-input branch handles it.
			if (c < 0)
			    continue;
		    } else if (c < 0) {
			if (tagEnd >= 0) {
			    reader.reset();

			    sval = sb.substring(1, tagEnd);
			    return ttype = TT_COMMENT;
			}
			_pushBackChar = c;
			sval = sb.toString().trim();
			_textType = TT_TEXT;
			return ttype = TT_TEXT;
		    }
		    sb.append((char) c);
		    c = reader.read();
		}
	    } else if (c < 0) {
		_pushBackChar = c;
		sval = sb.toString().trim();
		_textType = TT_TEXT;
		return ttype = TT_TEXT;
	    }
	}

	// c is a word character, or follows a '<' that starts no tag
	sb.append((char) c);
	while (true) {
	    c = reader.read();
	    if ((_spaceToken && Character.isWhitespace(c)) || c == '<'
		    || c < 0)
		break;
	    sb.append((char) c);
	}
	_pushBackChar = c;
	sval = sb.toString().trim();
	_textType = TT_TEXT;
	return ttype = TT_TEXT;
    }

    public class UnknownAttribute {
	private String _name;

	public UnknownAttribute(String id) {
	    _name = id;
	}

	public boolean equals(Object obj) {
	    if (obj instanceof UnknownAttribute)
		return _name.equals(obj.toString());
	    return _name.equals(obj);
	}

	public String toString() {
	    return _name;
	}
    }

    // 得られた属性をテーブルに格納してメンバ変数にセットする
    // value = "ATTRNAME1=val1 ATTRNAME2 ATTRNAME3=val2"
    void parseAttributes(String value, StringBuffer sb) {
	// Names start with an ASCII letter and run to '=', whitespace or the end. An optional value
	// follows '=': quoted with ' or " up to the matching quote (or the end if unclosed), or
	// unquoted up to whitespace. For example, " href='x' title=y" gives href "x" and title "y",
	// and the outer i++ steps past the closing quote. Characters that start no name, such as '/',
	// are skipped.
	Hashtable<Object, String> hash = null;
	char[] chars = value.toCharArray();
	int len = chars.length;
	for (int i = 0; i < len; i++) {
	    char ch = chars[i];
	    if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
		// bgcolor="#FFDEAD"
		int tagBegin = i;
		i++;
		// i: current read pos
		while (i <= len) {
		    if (i == len || chars[i] == '=' || Character.isWhitespace(chars[i])) {
			int tagEnd = i;
			String aval = "";
			// parse AttributeValue
			if ((i = skipSpace(chars, i)) >= 0 && chars[i] == '='
				&& (i = skipSpace(chars, i + 1)) >= 0) {
			    int ti;
			    if (chars[i] == '"' || chars[i] == '\'') {
				ti = i + 1;
				i = value.indexOf(chars[i], ti);
				if (i < 0) {
				    i = len;
				}
			    } else {
				ti = i;
				i++;
				while (i < len
					&& (!Character.isWhitespace(chars[i]))) {
				    i++;
				}
			    }
			    aval = new String(chars, ti, i - ti);
			} else {
			    // No '=' follows, so resume right after the name and give it an empty value.
			    i = tagEnd;
			}

			// parse AttributeName
			String aname = new String(chars, tagBegin, tagEnd
				- tagBegin).toLowerCase();
			// Known HTML attributes use the library key; other names reuse or create a cached
			// UnknownAttribute.
			Object attr = HTML.getAttributeKey(aname);
			if (attr == null) {
			    attr = (UnknownAttribute) _hAttr.get(aname);
			    if (attr == null) {
				attr = new UnknownAttribute(aname);
				_hAttr.put(aname, (UnknownAttribute) attr);
			    }
			}
			if (hash == null)
			    hash = new Hashtable<Object, String>();
			hash.put(attr, aval);
			break;
		    }
		    i++;
		}
	    }
	    // Reassigned on every pass, so after the loop attrs holds the table, or null if no name
	    // was found.
	    attrs = hash;
	}
    }

    /**
     * Reads tokens until one of the given type appears and returns that type, or -1 at end of
     * input; the match is left in the public fields.
     */
    public int findToken(int ttype) throws IOException {
	while (true) {
	    if (nextToken() == TT_EOF)
		return -1;
	    if (this.ttype == ttype)
		return ttype;
	}
    }

    public int findTag(HTML.Tag tag) throws IOException {
	return findTag(tag, null);
    }

    /**
     * Like findToken, but matches a start or end tag of this kind by identity, and when attr is
     * given, only one whose attrs holds that attribute.
     */
    public int findTag(HTML.Tag tag, HTML.Attribute attr) throws IOException {
	while (true) {
	    if (nextToken() == -1)
		return -1;
	    if (ttype == TT_TAG && this.tag == tag) {
		if (attr == null
			|| (attrs != null && attrs.get(attr) != null)) {
		    return ttype;
		}
	    }
	}
    }

    /**
     * Index of the first non-whitespace character at or after index, or -1 if there is none.
     */
    static int skipSpace(char[] ach, int index) {
	int len = ach.length;
	for (; index < len; index++) {
	    if (!Character.isWhitespace(ach[index])) {
		return index;
	    }
	}
	return -1;
    }

    static int toSpace(char[] ach, int index) {
	int len = ach.length;
	for (; index < len; index++) {
	    if (Character.isWhitespace(ach[index])) {
		return index;
	    }
	}
	return -1;
    }
}
