/*
 * Runs PrintPrime in a child JVM in a temporary folder and requires its closing by! line, exit 0
 * and a prime.dat. It reads that file back to check what a later run keeps.
 */
package rabbit.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

public class PrintPrimeTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    String run(String... args) throws Exception {
        String out = TestUtil.runMain(tmp.getRoot(), 20000, PrintPrime.class, args);
        assertTrue(out, out.endsWith("PrintPrime.execute: by!\n[exit 0]\n") && new File(tmp.getRoot(), "prime.dat").exists());
        return out;
    }

    @Test public void printsPatterns() throws Exception {
        assertTrue(run("10000", "20").contains("max-number 10000: prime-number-count 1229(12.3%)"));
        // createPrime(30, null) must return exactly the ten primes below 30.
        assertArrayEquals(new long[] {2, 3, 5, 7, 11, 13, 17, 19, 23, 29}, PrintPrime.createPrime(30, null));
    }

    /** The default 1000 is below the 7868 block's needs. */
    @Test public void runsWithoutArguments() throws Exception {
        assertTrue(run().contains("7868-79: 7789=7789 large!\n"));
    }

    /** A run at the default 1000 keeps the primes of a larger prime.dat. */
    @Test public void smallerRunKeepsTheFile() throws Exception {
        // The file from the 2000 run starts with the int 303, read through gzip and object
        // streams. The default run after it must leave that int unchanged.
        run("2000", "1");
        run();
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(new File(tmp.getRoot(), "prime.dat"))))) {
            assertEquals(303, in.readInt());
        }
    }
}
