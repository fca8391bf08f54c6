/*
 * Exercises the rbt wrapper without a usable database: create and open both return ETRIALDATE,
 * status codes map back to names through RbtStatusMessage, and key comparison, item attributes,
 * typed values and item descriptors are checked on their own. The tests share no state; each one
 * builds its own RbtDefault or items.
 */
package rabbit.rbt;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

/** The rbt jobs through the native stand-in (stubs/rbt), which refuses every database operation. */
public class RbtTest {

    @Test
    public void createAndOpenAreRefusedByTheTrial() throws Exception {
        // A single item whose attribute combines the string and key bits with OR.
        RbtItemInfo[] infos = { new RbtItemInfo(RbtItemDefine.ATTR_STR | RbtItemDefine.ATTR_KEY, 0, new RbtItemValue("x"), "k") };
        assertEquals(RbtStatus.ETRIALDATE, Rbt.create("db", ".", ".", 0, 0, Rbt.BLOCK_SIZE, infos, Rbt.CREATE_MEM_SIZE, "d"));
        RbtDefault db = new RbtDefault();
        assertEquals(RbtStatus.ETRIALDATE, db.open("db", ".", ".", true, 0, Rbt.OPEN_MEM_SIZE, null));
        // open also leaves its status in db.sts, so looking up that field gives the same name as
        // the returned code.
        assertEquals("ETRIALDATE", RbtStatusMessage.find(db.sts).name);
        // A delta of 0 demands the exact float constant.
        assertEquals(Rbt.VERSION, Rbt.getVersion(), 0f);
    }

    @Test
    public void statusHelpers() throws Exception {
        assertTrue(Rbt.isWarning(10));
        assertTrue(Rbt.isError(100));
        assertEquals("EALREADYOPEN", RbtStatusMessage.find(131).name);
        // An unknown code yields a BADSTATUS message that still carries the number asked for.
        RbtStatusMessage bad = RbtStatusMessage.find(999);
        assertEquals("BADSTATUS", bad.name);
        assertEquals(999, bad.sts);
        // Every public static int of RbtStatus except WARNING and ERROR must map back to a message
        // of the same name, so a new status constant needs a matching message.
        for (Field f : RbtStatus.class.getFields()) {
            if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())
                    && !f.getName().equals("WARNING") && !f.getName().equals("ERROR")) {
                assertEquals(f.getName(), RbtStatusMessage.find(f.getInt(null)).name);
            }
        }
    }

    @Test
    public void keysCompareAsUnsignedBytesShorterFirst() {
        RbtDefault db = new RbtDefault();
        // 0x80 is 128 unsigned but -128 as a Java byte; a positive result shows that bytes compare
        // unsigned.
        assertTrue(db.compare(new byte[]{(byte)0x80}, 1, new byte[]{0x7f}, 1, 0, null) > 0);
        // The leading bytes are equal, so the shorter key sorts first.
        assertTrue(db.compare("abc".getBytes(), 3, "abcde".getBytes(), 5, 0, null) < 0);
    }

    @Test
    public void itemAttributes() {
        assertEquals(8288, RbtItemDefine.ATTR_STR);
        assertEquals(9320, RbtItemDefine.ATTR_VSTR);
        assertTrue(RbtItemDefine.isString(RbtItemDefine.ATTR_VSTR));
        assertTrue(RbtItemDefine.isVariable(RbtItemDefine.ATTR_VSTR));
    }

    @Test
    public void typedValues() throws Exception {
        // 70000 - 65536 = 4464: a 16-bit item keeps only the low 16 bits.
        assertEquals(4464, new RbtItemValue(70000, RbtItemDefine.ATTR_INT16 | RbtItemDefine.ATTR_KEY).s);
        try {
            // An int given to a float item must throw RbtAttributeException; reaching fail() means
            // it was accepted.
            new RbtItemValue(1, RbtItemDefine.ATTR_FLOAT32);
            fail();
        } catch (RbtAttributeException expected) {
        }
    }

    @Test
    public void itemDescriptors() throws Exception {
        assertEquals("n", new RbtItem("n", RbtItemDefine.ATTR_STR, 0, new RbtItemValue("x")).name);
        assertEquals("m", new RbtItemInfo(RbtItemDefine.ATTR_VSTR, 10, new RbtItemValue("y"), "m").name);
    }
}
