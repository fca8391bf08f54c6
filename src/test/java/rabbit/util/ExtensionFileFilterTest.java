package rabbit.util;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checks ExtensionFileFilter against real files and folders in a temporary folder.
 */
public class ExtensionFileFilterTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void acceptsListedExtensionsAndFolders() throws Exception {
        ExtensionFileFilter f = new ExtensionFileFilter(new Vector<String>(java.util.Arrays.asList("txt")), "Text files");
        assertTrue(f.accept(tmp.newFile("a.txt")));
        // A folder passes regardless of its name.
        assertTrue(f.accept(tmp.newFolder("d")));
        // Matching is case-sensitive: c.TXT is rejected for txt.
        assertFalse(f.accept(tmp.newFile("c.TXT")));
        assertEquals("Text files", f.getDescription());
    }
}
