/*
 * Builds integration DTOs from inline JSON with Gson through the rule helper and feeds lists of
 * them to the shared IntegrationsEventBus singleton. After each update the test reads the result
 * straight from the same singleton: first with the recording rule alone, then with the recording
 * rule plus the camera-mode rule.
 */
package com.brabefen.luna.sharedUseCases.integrations;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brabefen.luna.alarms.data.dto.IntegrationsDto;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Lock and camera integrations: the house's rules, as the server sends them, connect a lock to a
 * camera's mode only through an unlock rule that sets the camera's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegrationsEventBusTest {

    /**
     * Parses one rule; keys such as _id, houseID and doorbellIDs are the JSON names
     * IntegrationsDto is read from.
     */
    private static IntegrationsDto rule(String json) {
        return new Gson().fromJson(json, IntegrationsDto.class);
    }

    @Test
    public void unlockRuleSettingCameraStateConnectsLockToCameraMode() {
        // Same event and lock as the camera-mode rule, but its action starts recording, so on its
        // own the check stays false.
        IntegrationsDto recording = rule("{\"_id\":\"1\",\"houseID\":\"h\","
                + "\"event\":{\"type\":\"LOCK_UNLOCKED\",\"lockID\":\"lock\"},"
                + "\"action\":{\"type\":\"COMMAND_DOORBELL_CAMERA_START_RECORDING\",\"doorbellIDs\":[\"cam\"]}}");
        // Only the action differs from the first rule: it is the camera enabled mode type, and it
        // carries a state field.
        IntegrationsDto cameraMode = rule("{\"_id\":\"2\",\"houseID\":\"h\","
                + "\"event\":{\"type\":\"LOCK_UNLOCKED\",\"lockID\":\"lock\"},"
                + "\"action\":{\"type\":\"COMMAND_DOORBELL_CAMERA_ENABLED_MODE\",\"doorbellIDs\":[\"cam\"],\"state\":false}}");

        IntegrationsEventBus.INSTANCE.updateIntegrationsFlow(Collections.singletonList(recording));
        assertFalse(IntegrationsEventBus.INSTANCE.isLockConnectedToCameraEnabledMode());

        // The list holds both rules; the result turns true only once the camera-mode rule is
        // present.
        IntegrationsEventBus.INSTANCE.updateIntegrationsFlow(Arrays.asList(recording, cameraMode));
        assertTrue(IntegrationsEventBus.INSTANCE.isLockConnectedToCameraEnabledMode());
    }
}
