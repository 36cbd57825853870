package com.brabefen.luna.alarms.deviceSettings.network;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.alarms.data.dto.devices.AlarmHubDto;
import com.brabefen.luna.alarms.data.mapper.AlarmDeviceMapperKt;
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsActivity;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.alarms.StandInAlarmHub;

/**
 * The hub's network settings show what the hub has on the Wi-Fi network it joined: the
 * address its router leased it, the network's netmask and router, the network's name and the
 * signal there, as the hub reports them to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmNetworkSettingsFragmentTest {

    @Test
    public void showsTheNetworkTheHubJoined() throws Exception {
        ShadowChoreographer.setPaused(true); // the settings' spinners animate without end
        SignedInHouse state = new SignedInHouse();
        StandInAlarmHub hub = new StandInAlarmHub(StartApp.server(), "HN" + System.nanoTime() % 100000000);
        hub.wifiInRange("Garden net", "Tulip-7", "198.51.100.1", "255.255.255.0", 1);
        JsonObject request = new JsonObject();
        request.addProperty("houseID", state.houseId);
        request.addProperty("serialNumber", hub.serialNumber());
        JsonObject registered = state.api("POST", "alarms", request);
        hub.joinWifi("Garden net", "Tulip-7");

        Activity screen = Robolectric.buildActivity(AlarmDeviceSettingsActivity.class,
                AlarmDeviceSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                        AlarmDeviceMapperKt.toAlarmHub(new Gson().fromJson(registered, AlarmHubDto.class)), null, false)).setup().get();
        ComposeScreen.click(AlarmScreens.await(screen, "Alarm hub"));
        ComposeScreen.click(AlarmScreens.await(screen, "Network settings"));
        AlarmScreens.await(screen, "255.255.255.0");
        AlarmScreens.await(screen, "198.51.100.1");
        // the leased address, beside the router's as gateway and DNS
        assertTrue(ComposeScreen.texts(screen).toString(),
                ComposeScreen.texts(screen).stream().filter(t -> t.startsWith("198.51.100.")).count() >= 3);
        ComposeScreen.click(AlarmScreens.await(screen, "Wi-Fi connection"));
        AlarmScreens.await(screen, "Garden net");
        AlarmScreens.await(screen, screen.getString(R.string.weak));
    }
}
