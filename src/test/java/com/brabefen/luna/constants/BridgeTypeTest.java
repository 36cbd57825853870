/*
 * Checks that BridgeType.fromSerialNumber picks the type from a serial's prefix and returns null
 * for an unknown prefix.
 */
package com.brabefen.luna.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bridge setup picks its instructions, images and steps by the bridge type its serial number gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeTypeTest {

    @Test
    public void bridgeTypeComesFromTheSerialPrefix() {
        // All three serials end in the same "1234567", so only the first three characters can
        // decide the type.
        assertEquals(BridgeType.CORONADO2, BridgeType.Companion.fromSerialNumber("C6T1234567"));
        assertEquals(BridgeType.CANCRI, BridgeType.Companion.fromSerialNumber("CAW1234567"));
        assertEquals(BridgeType.VENUS, BridgeType.Companion.fromSerialNumber("C1V1234567"));
        // An unrecognised prefix gives null rather than throwing an exception.
        assertNull(BridgeType.Companion.fromSerialNumber("L2F1234567"));
    }
}
