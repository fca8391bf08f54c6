package rabbit.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.swing.text.html.HTML;

import org.junit.Test;

/**
 * Feeds short HTML strings, or bytes in the charset case, to HTMLTokenizer and checks the token
 * types and the state it exposes after each call: tag, attrs and sval.
 */
public class HTMLTokenizerTest {
    private static HTMLTokenizer tok(String html) {
        return new HTMLTokenizer(new StringReader(html));
    }

    @Test
    public void findsLinkTag() throws Exception {
        HTMLTokenizer t = tok("<a name=top>x</a><a href=\"u.html\">y</a>");
        // findTag skips the first A, which has no HREF, and stops on the A that has one.
        assertEquals(HTMLTokenizer.TT_TAG, t.findTag(HTML.Tag.A, HTML.Attribute.HREF));
        // The found tag's attributes stay in attrs, with the quotes removed.
        assertEquals("u.html", t.attrs.get(HTML.Attribute.HREF));
    }

    @Test
    public void readsShiftJisPageByItsMetaCharset() throws Exception {
        byte[] page = ("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=Shift_JIS\">"
            + "</head><body>あいう</body></html>").getBytes("MS932");
        // The bytes are MS932, matching the declared Shift_JIS; the true flag is passed so the
        // charset is taken from the meta tag.
        HTMLTokenizer t = new HTMLTokenizer(new ByteArrayInputStream(page), true);
        t.findTag(HTML.Tag.BODY);
        // findToken returns the type it stopped on, and sval then holds the body text.
        assertEquals(HTMLTokenizer.TT_TEXT, t.findToken(HTMLTokenizer.TT_TEXT));
        assertEquals("あいう", t.sval);
    }

    @Test
    public void spaceTokenAfterTagThatFollowsSpace() throws Exception {
        HTMLTokenizer t = tok("a <b> c");
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) types[i] = t.nextToken();
        // The space after the tag is its own token, even though a space also came before the tag.
        assertArrayEquals(new int[]{HTMLTokenizer.TT_TEXT, HTMLTokenizer.TT_SPACE, HTMLTokenizer.TT_TAG,
            HTMLTokenizer.TT_SPACE, HTMLTokenizer.TT_TEXT}, types);
    }

    @Test
    public void bareLastAttributeIsKept() throws Exception {
        HTMLTokenizer t = tok("<td nowrap>");
        t.nextToken();
        assertEquals(HTML.Tag.TD, t.tag);
        // A bare attribute maps to an empty string, not null, even when it is the last one before
        // >.
        assertEquals("", t.attrs.get(HTML.Attribute.NOWRAP));
    }

    @Test
    public void commentClosedAfterExtraDashes() throws Exception {
        HTMLTokenizer t = tok("<!-- a ---->x<b>");
        // Four dashes still close the comment, so the next token is the text x.
        assertEquals(HTMLTokenizer.TT_COMMENT, t.nextToken());
        assertEquals(HTMLTokenizer.TT_TEXT, t.nextToken());
        assertEquals("x", t.sval);
    }
}
