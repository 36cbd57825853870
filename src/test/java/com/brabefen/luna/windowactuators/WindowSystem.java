package com.brabefen.luna.windowactuators;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

import standin.server.WindowActuatorRoutes;

/**
 * The window-actuator tests' state: a hub on Wi-Fi registered to the signed-in user's house (as
 * the app's hub setup does) and one actuator the hub heard in pairing mode and associated.
 */
public final class WindowSystem {

    /**
     * Set from the systemID field in the hub registration response. Tests use it in every
     * wasystems path.
     */
    public final String systemId;
    public final String actuatorSerial;
    public final String actuatorId;

    public WindowSystem(SignedInHouse state, String actuatorName) throws Exception {
        // "WA" plus the first 8 characters of a random UUID, so each instance gets a fresh serial.
        actuatorSerial = "WA" + UUID.randomUUID().toString().substring(0, 8);
        // The hub serial contains the actuator serial, so it is unique per instance too.
        String hub = "HUB" + actuatorSerial;
        WindowActuatorRoutes.addDevice(StartApp.server(), "wa_hub", hub);
        WindowActuatorRoutes.hubJoined(StartApp.server(), hub, "hub-token", "HomeNet");
        JsonObject register = new JsonObject();
        register.addProperty("serialNumber", hub);
        register.addProperty("deviceToken", "hub-token");
        systemId = state.api("POST", "wasystems/houses/" + state.houseId, register).get("systemID").getAsString();
        WindowActuatorRoutes.addDevice(StartApp.server(), "wa_actuator", actuatorSerial);
        WindowActuatorRoutes.setPairing(StartApp.server(), actuatorSerial, true);
        // The search command is sent before associate, in the order the app's setup uses.
        state.api("PUT", "wasystems/" + systemId + "/operation", hubOperation("search", null));
        JsonObject device = new JsonObject();
        device.addProperty("serialNumber", actuatorSerial);
        device.addProperty("deviceName", actuatorName);
        JsonArray devices = new JsonArray();
        devices.add(device);
        JsonObject payload = new JsonObject();
        payload.add("devices", devices);
        state.api("PUT", "wasystems/" + systemId + "/operation", hubOperation("associate", payload));
        JsonArray actuators = new JsonArray();
        // Up to 50 polls 200 ms apart, about 10 s. If the list is still empty, get(0) below throws
        // and construction fails.
        for (int wait = 0; wait < 50 && actuators.isEmpty(); wait++) { // the hub joins it a moment later
            Thread.sleep(200);
            actuators = state.api("GET", "wasystems/" + systemId + "/devices?deviceType=wa_actuator", null)
                    .getAsJsonArray("actuators");
        }
        actuatorId = actuators.get(0).getAsJsonObject().get("actuatorID").getAsString();
    }

    /**
     * Builds the hub command body: an empty targets array with targetType wa_hub. A null payload
     * is stored by Gson's add as JSON null.
     */
    private static JsonObject hubOperation(String action, JsonObject payload) {
        JsonObject operation = new JsonObject();
        operation.addProperty("targetType", "wa_hub");
        operation.add("targets", new JsonArray());
        operation.addProperty("actionType", action);
        operation.add("actionPayload", payload);
        return operation;
    }
}
