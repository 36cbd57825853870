/*
 * Collects a serial number sent in pieces over several JSON packets by appending each piece to a
 * shared StringBuilder. Once the final piece arrives, it emits the joined string to a single-value
 * Rx emitter and marks this one-response watcher finished.
 */
package com.brabefen.ble2;

import io.reactivex.SingleEmitter;

import org.json.JSONException;
import org.json.JSONObject;

public class SerialNumberListener extends ResponseWatcher.OneResponse {
    public final BrabeFenBluetoothAgent agent;
    public final StringBuilder serialBuilder;
    public final SingleEmitter emitter;

    public SerialNumberListener(BrabeFenBluetoothAgent agent, String type, StringBuilder serialBuilder, SingleEmitter emitter) {
        super(type);
        this.agent = agent;
        this.serialBuilder = serialBuilder;
        this.emitter = emitter;
    }

    @Override
    public void onPacketReceived(JSONObject json) throws JSONException {
        // Null packets and packets without a payload are skipped, which leaves the watcher
        // unfinished.
        if (json == null || !json.has("payload")) {
            return; // Invalid packet. Ignore it.
        }
        BrabeFenBluetoothAgent.logger.debug("Get serial number payload is " + json);
        JSONObject payload = json.getJSONObject("payload");
        // getInt, and getString below, throw JSONException when index or serial is missing, so
        // nothing is appended for such a packet.
        int index = payload.getInt("index");
        // The serial is complete once a packet with index 0 carrying a serialType field arrives.
        serialBuilder.append(payload.getString("serial"));
        // Pieces are joined in arrival order, not by index. For example, AB with index 1 followed
        // by CD with index 0 and a serialType emits ABCD.
        if (index == 0 && payload.has("serialType")) {
            emitter.onSuccess(serialBuilder.toString());
        } else {
            BrabeFenBluetoothAgent.logger.debug("Serial number not yet finished receiving, continue receiving");
            return;
        }

        // Reached only after onSuccess; the incomplete path returns early and leaves finished
        // false.
        finished = true;
    }
}
