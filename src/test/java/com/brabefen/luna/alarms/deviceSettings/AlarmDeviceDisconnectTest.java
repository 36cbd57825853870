package com.brabefen.luna.alarms.deviceSettings;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * From the alarm system settings, a sensor of the hub is disconnected from it. A class of its
 * own: the app's singletons outlive a test method in the JVM, and after another screen's test this
 * screen at times never loaded its devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmDeviceDisconnectTest {

    @Test
    public void disconnectsASensorFromTheHub() throws Exception {
        AlarmScreens alarm = new AlarmScreens(new SignedInHouse(), "Patio door");
        String device = "alarms/" + alarm.alarmId + "/devices/" + alarm.sensorIds.get(0);

        Activity screen = Robolectric.buildActivity(AlarmDeviceSettingsActivity.class,
                AlarmDeviceSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                        alarm.appHub(), null, false)).setup().get();
        ComposeScreen.click(AlarmScreens.await(screen, "Patio door"));
        ComposeScreen.click(AlarmScreens.await(screen, "Disconnect device"));
        ComposeScreen.click(AlarmScreens.await(screen, "Disconnect"));
        ComposeScreen.click(AlarmScreens.await(screen, "DISCONNECT")); // the dialog's confirmation

        for (int i = 0; i < 100 && alarm.get(device) != null; i++) {
            ComposeScreen.step();
        }
        assertNull("the sensor is still paired to the hub", alarm.get(device));
    }
}
