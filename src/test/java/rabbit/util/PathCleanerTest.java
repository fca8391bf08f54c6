/*
 * Checks that cleanPath decodes %XX escapes, that toPathName turns a file URL into a plain path,
 * and that a % without two following characters stays literal.
 */
package rabbit.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class PathCleanerTest {
    @Test
    public void cleansEscapesAndUrls() {
        assertEquals("a b/c", PathCleaner.cleanPath("a%20b%2Fc"));
        assertEquals("/tmp/x", PathCleaner.toPathName("file:///tmp/x"));
    }

    @Test
    public void keepsTrailingPercent() {
        assertEquals("100%", PathCleaner.cleanPath("100%"));
        // "%4" at the end has only one character after the %, so it is kept as written.
        assertEquals("abc%4", PathCleaner.cleanPath("abc%4"));
    }
}
