package rabbit.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

/**
 * Writes small CSV files to a temporary folder, parses them with CSVParser, reads cells by row and
 * column, and runs CSVParser's main through TestUtil.runMain to compare the printed output.
 */
public class CSVParserTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsesQuotedCellsAndMainPrintsRows() throws Exception {
        File f = tmp.newFile("t.csv");
        // Mixed CRLF and LF line endings, a quoted comma, doubled quotes and a quoted line break.
        Files.write(f.toPath(), "a,b,c\r\n\"x,1\",\"he said \"\"hi\"\"\",3\n\"multi\nline\",z\n".getBytes("UTF-8"));
        CSVParser p = new CSVParser(f.getPath());
        p.parse();
        // Three rows, because the newline inside quotes does not start a new row.
        assertEquals(3, p.getMaxRow());
        assertEquals(3, p.getMaxColumn());
        assertEquals("x,1", p.getCell(1, 0).values[0]);
        assertEquals("he said \"hi\"", p.getCell(1, 1).values[0]);
        // A cell that holds a line break keeps each line as its own value.
        assertArrayEquals(new String[]{"multi", "line"}, p.getCell(2, 0).values);
        String out = TestUtil.runMain(tmp.getRoot(), 10000, CSVParser.class, f.getPath());
        // main joins a cell's lines with a colon and pads the short third row with an empty last
        // field.
        assertEquals("a,b,c\nx,1,he said \"hi\",3\nmulti:line,z,\n[exit 0]\n", out);
    }

    @Test
    public void emptyFieldKeepsLaterColumns() throws Exception {
        File f = tmp.newFile("e.csv");
        Files.write(f.toPath(), "a,,b\n".getBytes("UTF-8"));
        CSVParser p = new CSVParser(f.getPath());
        p.parse();
        assertEquals(3, p.getMaxColumn());
        // Column 2 is still b, so an empty field keeps its place instead of shifting later cells
        // left.
        assertArrayEquals(new String[]{"b"}, p.getCell(0, 2).values);
    }
}
