package rabbit.util;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

/**
 * Checks CodeTable.convert between table ids, and that CodeTable's main prints its JIS table from
 * the first entry to the last within a minute.
 */
public class CodeTableTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertsBetweenTablesAndMainPrintsJisTable() throws Exception {
        assertEquals(0x3021, CodeTable.convert(CodeTable.ID_UNICODE, 0x4E02, CodeTable.ID_JIS));
        assertEquals(0x82A0, CodeTable.convert(CodeTable.ID_UNICODE, 0x3042, CodeTable.ID_MS932));
        // Starting from EUC-JP gives the same MS932 code as starting from Unicode on the line
        // above.
        assertEquals(0x82A0, CodeTable.convert(CodeTable.ID_EUC_JP, 0xA4A2, CodeTable.ID_MS932));
        String out = TestUtil.runMain(tmp.getRoot(), 60000, CodeTable.class);
        // The output starts at the first JIS code and ends with the last row, followed by the exit
        // marker that TestUtil adds.
        assertTrue(out, out.startsWith("3021"));
        assertTrue(out, out.endsWith("6D63 龥龥: \n\n[exit 0]\n"));
    }

    @Test
    public void oneCharEncodesJis() throws Exception {
        // OneChar encodes a single code point with the named charset and exposes the result in
        // bits.
        assertEquals(0x2422, new OneChar(0x3042, "ISO-2022-JP").bits);
    }
}
