/*
 * Builds a three-entry zip in a temporary folder, then checks that RZip lists the entries matching
 * a name filter and extracts only the matching entries that stay inside the zip's own folder.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RZipTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsAndExtractsMatchingEntriesInsideTheFolder() throws Exception {
        File dir = tmp.newFolder("z");
        File zip = new File(dir, "a.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // The third name climbs out of the zip's folder; it matches the filter, so the listing
            // counts it, but extraction must not write it.
            for (String name : new String[]{"doc/a.txt", "doc/b.png", "../evil.txt"}) {
                zos.putNextEntry(new ZipEntry(name));
                zos.write(name.getBytes());
            }
        }
        RZip rz = new RZip();
        rz.setFile(zip.getPath());
        Collection<ZipEntry> list = rz.getEntry(10, new String[]{".txt$"});
        assertEquals(2, list.size());
        Collection<String[]> done = rz.extract(10, new String[]{".txt$"});
        assertEquals(1, done.size());
        // Each extract result is a String array; the I_TEXT slot holds the written file's path,
        // resolved against the zip's folder.
        assertEquals(new File(dir, "doc/a.txt").getPath(), done.iterator().next()[RZip.I_TEXT]);
        assertEquals("doc/a.txt", new String(java.nio.file.Files.readAllBytes(new File(dir, "doc/a.txt").toPath())));
        // evil.txt would land in the temporary root, one level above z, if the parent step in its
        // name were followed.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }
}
