package com.brabefen.luna.constants;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brabefen.luna.model.capability.CapabilitiesInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Lock setup runs the Sahara flow (and its texts) for a Sahara lock, known by its serial number
 * or, for a lock picked from the list before any scan, by its universal device id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceTypeTest {

    @Test
    public void setupDeviceTypeFromSerialOrPickedDevice() {
        CapabilitiesInput scanned = new CapabilitiesInput();
        scanned.setSerialNumber("Y1A0000001");
        CapabilitiesInput picked = new CapabilitiesInput();
        picked.setUniversalDeviceID(UniversalDeviceId.SAHARA.getValue());

        assertEquals(DeviceType.SAHARA, DeviceType.Companion.fromCapabilitiesInput(scanned));
        assertEquals(DeviceType.SAHARA, DeviceType.Companion.fromCapabilitiesInput(picked));
    }
}
