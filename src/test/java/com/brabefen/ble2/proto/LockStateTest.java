/*
 * Feeds LockState.fromJson hand-written replies: a known payload value maps to its state,
 * including the text "Master code not set". A missing payload or an unknown value gives
 * Unrecognized.
 */
package com.brabefen.ble2.proto;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A lock's status reply: the state the lock and bridge report is read from the payload's value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockStateTest {

    @Test
    public void statusReplyIsReadFromPayloadValue() throws Exception {
        assertEquals(LockState.Locked, LockState.fromJson(new JSONObject("{\"payload\":{\"value\":\"Locked\"}}")));
        assertEquals(LockState.NoMasterCode,
                LockState.fromJson(new JSONObject("{\"payload\":{\"value\":\"Master code not set\"}}")));
        // A value at the top level is not read; only payload.value counts.
        assertEquals(LockState.Unrecognized, LockState.fromJson(new JSONObject("{\"value\":\"Locked\"}")));
        // Unknown text such as "Jammed" yields Unrecognized rather than an exception.
        assertEquals(LockState.Unrecognized, LockState.fromJson(new JSONObject("{\"payload\":{\"value\":\"Jammed\"}}")));
    }
}
