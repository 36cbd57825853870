/*
 * Decides when the replies expected for a sent command have arrived. Each received packet goes to
 * onPacketReceived, and callers check isFinished. The subclasses cover four cases: a Response
 * (optionally an Acknowledge) matched by command name, a GetStatus reply carrying a given status,
 * no reply at all, and any packet. Nothing resets finished to false, so a watcher serves a single
 * command.
 */
package com.quabevan.ble2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseWatcher {

    /**
     * Only subclasses set this, and only to true.
     */
    public boolean finished = false;

    /**
     * @return Whether or not the expected responses have all been received
     */
    public boolean isFinished() {
        return finished;
    }

    public abstract void onPacketReceived(JSONObject packet) throws JSONException;


    public static class OneResponse extends ResponseWatcher {
        public final String[] commands;
        public boolean finishOnAcknowledge = false;

        public OneResponse(String command) {
            this.commands = new String[] {command};
        }
        public OneResponse(String[] commands) {
            this.commands = commands;
        }

        @Override
        public void onPacketReceived(JSONObject packet) throws JSONException {
            JSONObject header = packet.getJSONObject("header");
            String magic =  header.getString("magic");

            // An Acknowledge counts only when finishOnAcknowledge is true, and then it is matched
            // by command name like a Response; other magic values are ignored. With commands
            // {"Unlock"} and the flag false, an Acknowledge for Unlock is skipped and a Response
            // for Unlock finishes.
            switch (magic) {
                case "Acknowledge":
                    if (!finishOnAcknowledge) {
                        return;
                    }
                    // Fall through
                case "Response":
                    String command = header.getString("command");
                    // A match on any one of the names is enough.
                    for (String cmd : commands) {
                        if (cmd.equals(command)) {
                            finished = true;
                            return;
                        }
                    }
                    break;
            }
        }

        public void setShouldFinishOnAcknowledge(boolean finishOnAcknowledge) {
            this.finishOnAcknowledge = finishOnAcknowledge;
        }
    }

    public static class StatusResponse extends ResponseWatcher {
        public final String status;

        public StatusResponse(String status) {
            this.status = status;
        }

        @Override
        public void onPacketReceived(JSONObject packet) throws JSONException {
            // Both header fields are read before the check, so a packet without a command key
            // throws JSONException even when it is not a Response. A GetStatus reply with any
            // other status keeps the watcher waiting.
            JSONObject header = packet.getJSONObject("header");
            String magic = header.getString("magic");
            String command = header.getString("command");

            if(magic.equals("Response") && command.equals("GetStatus")) {
                JSONObject payload = packet.getJSONObject("payload");
                String status = payload.getString("status");
                if(status.equals(this.status)) {
                    finished = true;
                }
            }
        }
    }

    /**
     * ResponseWatcher lets you send the command, but you don't need to wait for a response
     */
    public static class NoResponse extends ResponseWatcher {
        public NoResponse() {
            finished = true;
        }

        @Override
        public void onPacketReceived(JSONObject packet) { }
    }

    /**
     * ResponseWatcher done when your BrabeFenBluetoothConnection receives any response
     */
    public static class AnyResponse extends ResponseWatcher {
        @Override
        public void onPacketReceived(JSONObject packet) {
            // Finishes on the first packet passed in, whatever its magic or command.
            finished = true;
        }
    }
}
