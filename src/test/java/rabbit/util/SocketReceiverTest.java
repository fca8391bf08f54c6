/*
 * Tests that SocketReceiver fills its buffer from a stream and reads past what fits.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class SocketReceiverTest {
    @Test
    public void fillsBufferAndDropsTheRest() throws Exception {
        byte[] buf = new byte[4];
        ByteArrayInputStream in = new ByteArrayInputStream("abcdefg".getBytes("US-ASCII"));
        assertEquals(4, new SocketReceiver(buf, in).receive());
        assertEquals("abcd", new String(buf, "US-ASCII"));
        // Seven bytes meet a four-byte buffer: "abcd" is kept, and nothing left available shows
        // "efg" was read and dropped.
        assertEquals(0, in.available());
    }
}
