package com.brabefen.luna.alarms.deviceSettings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.data.dto.devices.AlarmHubDto;
import com.brabefen.luna.alarms.data.mapper.AlarmDeviceMapperKt;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import standin.server.AlarmRoutes;

/** J78: from the alarm system settings, a sensor of the hub is disconnected from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmDeviceSettingsActivityTest {

    @Test
    public void disconnectsASensorFromTheHub() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String tag = UUID.randomUUID().toString().substring(0, 8);
        AlarmRoutes.knowDevice(StartApp.server(), "HUB" + tag, "alarm");
        AlarmRoutes.knowDevice(StartApp.server(), "DC" + tag, "alarm_contact_indoor");
        JsonObject hubRequest = new JsonObject();
        hubRequest.addProperty("houseID", state.houseId);
        hubRequest.addProperty("serialNumber", "HUB" + tag);
        hubRequest.addProperty("location", "Hall");
        JsonObject hub = state.api("POST", "alarms", hubRequest);
        String alarmId = hub.get("alarmID").getAsString();
        JsonObject sensor = new JsonObject();
        sensor.addProperty("deviceSerialNumber", "DC" + tag);
        sensor.addProperty("name", "Patio door");
        JsonArray areas = new JsonArray();
        areas.add(hub.getAsJsonArray("areaIDs").get(0));
        sensor.add("areaIDs", areas);
        String deviceId = state.api("POST", "alarms/" + alarmId + "/devices", sensor).get("_id").getAsString();

        Activity screen = Robolectric.buildActivity(AlarmDeviceSettingsActivity.class,
                AlarmDeviceSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                        AlarmDeviceMapperKt.toAlarmHub(new Gson().fromJson(hub, AlarmHubDto.class)), null, false))
                .setup().get();
        ComposeScreen.click(await(screen, "Patio door"));
        ComposeScreen.click(await(screen, "Disconnect device"));
        ComposeScreen.click(await(screen, "Disconnect"));
        ComposeScreen.click(await(screen, "DISCONNECT")); // the dialog's confirmation

        int status = 0;
        for (int i = 0; i < 100 && status != 404; i++) {
            ComposeScreen.step();
            status = get(state, "alarms/" + alarmId + "/devices/" + deviceId);
        }
        assertEquals("the sensor is no longer paired to the hub", 404, status);
    }

    private static int get(SignedInHouse state, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + path).openConnection();
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("x-access-token", state.token);
        return connection.getResponseCode();
    }

    /**
     * The last node showing exactly this text, waiting up to 10 s; lays the Compose views out at
     * each step (Robolectric draws nothing, and a lazy list adds new items only when laid out).
     */
    private static SemanticsNode await(Activity activity, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            ComposeScreen.step();
            java.util.List<SemanticsNode> found = new java.util.ArrayList<>();
            for (View root : windows(activity)) {
                find(root, text, found);
            }
            if (!found.isEmpty()) {
                return found.get(found.size() - 1);
            }
        }
        throw new AssertionError("no \"" + text + "\"; texts: " + ComposeScreen.texts(activity));
    }

    private static java.util.List<View> windows(Activity activity) throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        @SuppressWarnings("unchecked")
        java.util.List<View> views = (java.util.List<View>) global.getClass().getMethod("getWindowViews").invoke(global);
        return views;
    }

    private static void find(View view, String text, java.util.List<SemanticsNode> found) {
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            find(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text, found);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static void find(SemanticsNode node, String text, java.util.List<SemanticsNode> found) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString shown : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                if (text.equals(shown.getText())) {
                    found.add(node);
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            find(child, text, found);
        }
    }
}
