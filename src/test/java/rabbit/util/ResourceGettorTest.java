/*
 * Checks that ResourceGettor loads a resource relative to the owner object's class, here
 * Sort.class beside it, and the IOException message for a missing name.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class ResourceGettorTest {
    @Test
    public void findsResourceBesideClassAndRefusesMissingOne() throws Exception {
        Object owner = new ResourceGettor();
        try (InputStream in = ResourceGettor.getInputStream("Sort.class", owner)) {
            // 0xCA is the first byte of the magic number that starts every class file.
            assertEquals(0xCA, in.read());
        }
        try {
            ResourceGettor.getResource("nope.gif", owner);
            fail();
        } catch (IOException e) {
            assertEquals("nope.gif: resource not found!", e.getMessage());
        }
    }
}
