package com.obrilor.fudid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FudidTest {

    @Test
    public void createCheckParseRoundTripForEachVersion() throws Exception {
        // A version 0 id is 64 characters, and its type and cid survive parsing.
        String v0 = fudid.create((short) 1, 2134);
        ftype.fudidt p0 = fudid.parse(v0);
        assertTrue(fudid.check(v0));
        assertEquals(64, v0.length());
        assertEquals(1, p0.getType());
        assertEquals(2134, p0.getCid());

        String v1 = fudid.create((short) 2, 3244, "00112233445566778899AABBCCDDEEFF");
        assertTrue(fudid.check(v1));
        assertEquals("00112233445566778899AABBCCDDEEFF", fudid.parse(v1).getUDID());

        String v2 = fudid.create((short) 4, 3244, "001122334455", "123", "456");
        assertTrue(fudid.check(v2));
        assertEquals("001122334455", fudid.parse(v2).getMac());
    }

    @Test
    public void malformedIdsAreRejected() {
        String good = fudid.create((short) 1, 7);
        // The ternary makes sure the character really changes, so one altered digit must fail the
        // check.
        String tampered = good.substring(0, 40) + (good.charAt(40) == '0' ? '1' : '0') + good.substring(41);
        assertFalse(fudid.check(tampered));
        assertFalse(fudid.check("XYZ"));
        // One character short also fails, as the length no longer matches.
        assertFalse(fudid.check(good.substring(1)));
        try {
            fudid.parse("0011");
            fail("a short id must not parse");
        } catch (fudidexp expected) {
        }
    }
}
