/*
 * Checks that LogWriter trims its file once the line limit is passed, and that LogOutputStream
 * shows whole lines in a text area at once and the rest on flush.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogWriterTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rollingLogTrimsToHalf() throws Exception {
        LogWriter log = new LogWriter(tmp.getRoot().getPath(), "x.log");
        log.setMaxCount(100);
        for (int i = 0; i < 101; i++) log.printLog("line " + i);
        log.close();
        java.util.List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "x.log").toPath());
        assertEquals(51, lines.size());
        assertTrue(lines.get(50).endsWith(": line 100"));
    }

    @Test
    public void logOutputStreamWritesLinesAndFlushedTail() throws Exception {
        JTextArea area = new JTextArea();
        // autoFlush is false, so only the newline shows text at once. The UTF-8 multi-byte
        // characters must come out intact, and "tail" appears only after flush.
        PrintStream ps = new PrintStream(new LogOutputStream(area), false, "UTF-8");
        ps.println("あいう");
        assertEquals("あいう\n", area.getText());
        ps.print("tail");
        ps.flush();
        assertEquals("あいう\ntail", area.getText());
    }
}
