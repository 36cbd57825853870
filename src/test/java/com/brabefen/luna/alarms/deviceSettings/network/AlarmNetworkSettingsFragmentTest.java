package com.brabefen.luna.alarms.deviceSettings.network;

import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsActivity;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** J79: the hub's network settings show the Wi-Fi network the hub is on, as the server reports it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmNetworkSettingsFragmentTest {

    @Test
    public void showsTheHubsWifiNetwork() throws Exception {
        ShadowChoreographer.setPaused(true); // the settings' spinners animate without end
        AlarmScreens alarm = new AlarmScreens(new SignedInHouse());
        JsonObject wifi = new JsonObject();
        wifi.addProperty("wifiEnabled", true);
        wifi.addProperty("wifiSsid", "Garden net");
        alarm.state.api("PUT", "alarms/" + alarm.alarmId, wifi);

        Activity screen = Robolectric.buildActivity(AlarmDeviceSettingsActivity.class,
                AlarmDeviceSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                        alarm.appHub(), null, false)).setup().get();
        ComposeScreen.click(AlarmScreens.await(screen, "Alarm hub"));
        ComposeScreen.click(AlarmScreens.await(screen, "Network settings"));
        ComposeScreen.click(AlarmScreens.await(screen, "Wi-Fi connection"));
        AlarmScreens.await(screen, "Garden net");
    }
}
