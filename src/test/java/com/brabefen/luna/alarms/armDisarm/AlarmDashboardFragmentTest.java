package com.brabefen.luna.alarms.armDisarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.server.AlarmRoutes;

/**
 * On the house's alarm dashboard the owner arms the alarm away, and disarms it again; with a
 * door left open, arming offers to bypass it, and bypassing it arms the area.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmDashboardFragmentTest {

    @Test
    public void armsAwayAndDisarms() throws Exception {
        // The arming button's spinner animates until the alarm's data stream reports the new
        // state; a running choreographer would draw its frames within one idle() without end.
        ShadowChoreographer.setPaused(true);
        onlineNetwork();
        AlarmScreens alarm = new AlarmScreens(new SignedInHouse(), "Front door");
        JsonObject noDelay = new JsonObject();
        noDelay.addProperty("fullsetExitDelay", 0);
        alarm.state.api("PUT", "alarms/" + alarm.alarmId + "/areas/" + alarm.firstAreaId, noDelay);
        alarm.state.startApp();

        Activity house = Robolectric.buildActivity(HouseActivity.class, HouseActivity.createIntent(
                RuntimeEnvironment.getApplication(), alarm.state.houseId, alarm.alarmId)).setup().get();
        clickButtonOf(house, AlarmScreens.await(house, "Away"));
        awaitArmState(alarm, "ARM_STATE_ARMED");

        clickButtonOf(house, AlarmScreens.await(house, "Disarm"));
        awaitArmState(alarm, "ARM_STATE_UNSET");

        // The door is left open: arming offers to bypass it, and bypassing it arms the area.
        String door = alarm.get("alarms/" + alarm.alarmId + "/devices/" + alarm.sensorIds.get(0))
                .getAsJsonObject().get("serialNumber").getAsString();
        AlarmRoutes.reportDeviceState(StartApp.server(), door, "contactOpen", true);
        clickButtonOf(house, AlarmScreens.await(house, "Away"));
        String bypass = house.getString(R.string.alarm_bypass_sensors);
        AlarmScreens.await(house, bypass);
        AlarmScreens.await(house, "Front door");
        ComposeScreen.click(AlarmScreens.await(house, bypass));
        awaitArmState(alarm, "ARM_STATE_ARMED");
    }

    /** An arming button's label sits under its clickable circle: clicks the circle above it. */
    private static void clickButtonOf(Activity activity, SemanticsNode label) throws Exception {
        Rect under = label.getBoundsInRoot();
        float x = (under.getLeft() + under.getRight()) / 2;
        SemanticsNode button = null;
        for (SemanticsNode node : ComposeScreen.unmergedNodes(activity)) {
            Rect bounds = node.getBoundsInRoot();
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                    && bounds.getLeft() <= x && x <= bounds.getRight()
                    && bounds.getBottom() <= under.getTop()
                    && (button == null || bounds.getBottom() > button.getBoundsInRoot().getBottom())) {
                button = node;
            }
        }
        ComposeScreen.click(button);
    }

    private static void awaitArmState(AlarmScreens alarm, String expected) throws Exception {
        String state = null;
        long deadline = System.currentTimeMillis() + 60_000;
        for (int i = 0; i < 100 && !expected.equals(state) && System.currentTimeMillis() < deadline; i++) {
            ComposeScreen.step();
            state = alarm.get("alarms/" + alarm.alarmId + "/areas/" + alarm.firstAreaId)
                    .getAsJsonObject().get("armState").getAsString();
        }
        assertEquals("the area's arm state on the server", expected, state);
    }

    /** The device's network reaches the internet, as the dashboard checks before loading. */
    private static void onlineNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
