/*
 * Wraps another BaseMetrics, takes its JSON output and adds a nested "doorbell" object holding the
 * doorbell's serial, firmware version, id and a fixed "webrtc" protocol.
 */
package com.brabefen.luna.analytics;

import com.brabefen.luna.framework.BaseMetrics;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.google.gson.JsonObject;

public class DoorbellMetrics implements BaseMetrics {
    public final BaseMetrics parentMetrics;
    public final Doorbell doorbell;

    public DoorbellMetrics(BaseMetrics metrics, Doorbell doorbell) {
        this.parentMetrics = metrics;
        this.doorbell = doorbell;
    }

    @Override
    public JsonObject json() {
        // Writes into the object returned by the parent, so a "doorbell" key already present there
        // is replaced by the add below.
        JsonObject jsonObject = parentMetrics.json();
        JsonObject destination = new JsonObject();
        destination.addProperty("serialNumber", doorbell.getSerial());
        destination.addProperty("firmwareVersion", doorbell.getFirmwareVersion());
        destination.addProperty("id", doorbell.getID());
        destination.addProperty("protocol", "webrtc");
        jsonObject.add("doorbell", destination);

        return jsonObject;
    }

}
