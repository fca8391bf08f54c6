/*
 * Captures System.out while CalYMD computes one given span and then runs its main, and checks the
 * first line, the last line and a count of 21 lines.
 */
package rabbit.math;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CalYMDTest {
    @Test public void countsMonths() throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            CalYMD.cal("1985年3月 1994年2月");
            CalYMD.main(new String[0]);
        } finally {
            // Restoring in finally keeps a failure from leaving later tests writing into the
            // buffer.
            System.setOut(out);
        }
        String[] lines = buf.toString("UTF-8").split("\n");
        assertEquals("1985年3月 1994年2月: 108カ月", lines[0]);
        assertEquals("2013年7月 2014年9月: 15カ月", lines[20]);
        assertEquals(21, lines.length);
    }
}
