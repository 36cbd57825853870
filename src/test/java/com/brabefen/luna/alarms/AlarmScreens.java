package com.brabefen.luna.alarms;

import android.app.Activity;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.data.dto.devices.AlarmHubDto;
import com.brabefen.luna.alarms.data.mapper.AlarmDeviceMapperKt;
import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.server.AlarmRoutes;

/**
 * What the alarm jobs' tests share: an alarm hub registered in the signed-in user's house on the
 * stand-in server, with sensors paired into its first security area (through the server's routes),
 * and a wait for a Compose text that lays the Compose views out at each step (ComposeScreen
 * lays the Compose views out at each step).
 */
public final class AlarmScreens {

    public final SignedInHouse state;
    public final String alarmId;
    public final String firstAreaId;
    public final List<String> sensorIds = new ArrayList<>();
    public JsonObject hub;

    /** A hub in the house of state, with a door contact of each given name in its first area. */
    public AlarmScreens(SignedInHouse state, String... sensorNames) throws Exception {
        this.state = state;
        String tag = UUID.randomUUID().toString().substring(0, 8);
        AlarmRoutes.knowDevice(StartApp.server(), "HUB" + tag, "alarm");
        JsonObject request = new JsonObject();
        request.addProperty("houseID", state.houseId);
        request.addProperty("serialNumber", "HUB" + tag);
        request.addProperty("location", "Hall");
        hub = state.api("POST", "alarms", request);
        alarmId = hub.get("alarmID").getAsString();
        firstAreaId = hub.getAsJsonArray("areaIDs").get(0).getAsString();
        for (int i = 0; i < sensorNames.length; i++) {
            AlarmRoutes.knowDevice(StartApp.server(), "DC" + i + tag, "alarm_contact_indoor");
            JsonObject sensor = new JsonObject();
            sensor.addProperty("deviceSerialNumber", "DC" + i + tag);
            sensor.addProperty("name", sensorNames[i]);
            JsonArray areas = new JsonArray();
            areas.add(firstAreaId);
            sensor.add("areaIDs", areas);
            sensorIds.add(state.api("POST", "alarms/" + alarmId + "/devices", sensor).get("_id").getAsString());
        }
    }

    /** The hub as the app maps the server's answer. */
    public AlarmHub appHub() throws Exception {
        hub = get("alarms/" + alarmId).getAsJsonObject();
        return AlarmDeviceMapperKt.toAlarmHub(new Gson().fromJson(hub, AlarmHubDto.class));
    }

    /** A GET to the stand-in server as the signed-in user; null when it answers other than 2xx. */
    public JsonElement get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + path).openConnection();
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("x-access-token", state.token);
        if (connection.getResponseCode() / 100 != 2) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Gives the user the role on the hub through the server (POST users/{userID}/resources/{alarmID}/roles). */
    public void giveRole(String userId, String role) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("resourceKind", "deviceID");
        body.addProperty("resourceType", "alarm");
        body.addProperty("role", role);
        state.api("POST", "users/" + userId + "/resources/" + alarmId + "/roles", body);
    }

    /** The user's alarm credentials record on the server as text; "none" without one. */
    public String credentials(String userId) {
        try {
            JsonElement record = get("alarms/" + alarmId + "/credentials/" + userId);
            return record == null ? "none" : record.toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    /** The user's first role on the hub on the server; null without one. */
    public String role(String userId) {
        String record = credentials(userId);
        return record.startsWith("{") ? JsonParser.parseString(record).getAsJsonObject().getAsJsonArray("roles").get(0).getAsString() : null;
    }

    /** The last node showing exactly this text, waiting up to 10 s. */
    public static SemanticsNode await(Activity activity, String text) throws Exception {
        return await(activity, text, false);
    }

    /** The last text field shown, waiting up to 10 s. */
    public static SemanticsNode field(Activity activity) throws Exception {
        return await(activity, null, true);
    }

    /** The last slider shown, waiting up to 10 s. */
    public static SemanticsNode slider(Activity activity) throws Exception {
        return await(activity, null, false);
    }

    private static SemanticsNode await(Activity activity, String text, boolean field) throws Exception {
        return ComposeScreen.awaitLast(activity, node -> text != null ? ComposeScreen.showsExactly(node, text)
                : field ? node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())
                : node.getConfig().contains(SemanticsActions.INSTANCE.getSetProgress()));
    }
}
