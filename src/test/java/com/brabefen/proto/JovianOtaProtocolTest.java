/*
 * Checks JovianOtaProtocol against fixed values: the GET_PROGRESS command byte, a twelve-byte
 * progress reply parsed into a JSONObject, and the start state for response code 3.
 */
package com.brabefen.proto;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The firmware update job reads the lock's OTA progress reply and state codes through this protocol. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JovianOtaProtocolTest {

    @Test
    public void progressReplyAndStateCodesAreRead() throws Exception {
        assertEquals(6, JovianOtaProtocol.Commands.GET_PROGRESS.getByteValue());
        byte[] reply = {0, 1, 2, 3, 0x10, 0x27, 0, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        JSONObject progress = JovianOtaProtocol.parseResponsePacket("GET_PROGRESS", reply);
        assertEquals(0L, progress.getLong("status"));
        assertEquals(3L, progress.getLong("patch"));
        assertEquals(10000L, progress.getLong("sent_bytes"));
        // 4294967295 is the largest unsigned 32-bit value, so a parse that sign-extends this field
        // to a negative long fails the check.
        assertEquals(4294967295L, progress.getLong("part_crc"));
        assertEquals(JovianOtaProtocol.States.VERIFIED, JovianOtaProtocol.responseCodeToStartState(3));
    }
}
