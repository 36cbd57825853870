/*
 * Decides when an awaited reply has arrived. The caller feeds each incoming JSON packet to
 * onPacketReceived and polls isFinished, and each subclass sets finished when its own condition is
 * met. Packets carry a header object with magic and command fields; a missing field makes
 * getJSONObject or getString throw JSONException to the caller. Nothing here sets finished back to
 * false, so each watcher serves a single wait.
 */
package com.brabefen.ble2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseWatcher {
    public boolean finished = false;

    public boolean isFinished() {
        return finished;
    }
    public abstract void onPacketReceived(JSONObject packet) throws JSONException;


    public static class AnyResponse extends ResponseWatcher {
        @Override
        public void onPacketReceived(JSONObject packet) {
            finished = true;
        }

    }

    public static class StatusResponse extends ResponseWatcher {
        public String expectedStatus;

        public StatusResponse(String expectedStatus){
            this.expectedStatus = expectedStatus;
        }

        @Override
        public void onPacketReceived(JSONObject packet) throws JSONException {
            JSONObject header = packet.getJSONObject("header");

            String magic = header.getString("magic");
            String command = header.getString("command");

            // Only a Response to GetStatus counts, and only when payload.status equals
            // expectedStatus exactly. Any other status keeps waiting.
            if(magic.equals("Response") && command.equals("GetStatus")) {
                JSONObject payload = packet.getJSONObject("payload");
                String retrievedStatus = payload.getString("status");
                if (retrievedStatus.equals(expectedStatus)) {
                    finished = true;
                }
            }
        }
    }


    public static class OneResponse extends ResponseWatcher {

        public String[] commands;
        /**
         * False by default, so Acknowledge packets are ignored and only a Response can finish.
         */
        public boolean finishOnAcknowledge = false;

        public OneResponse(String command) {
            this.commands = new String[]{command};
        }

        public OneResponse(String[] commands) {
            this.commands = commands;
        }

        public void setShouldFinishOnAcknowledge(boolean shouldFinishOnAck){
            finishOnAcknowledge = shouldFinishOnAck;
        }

        @Override
        public void onPacketReceived(JSONObject packet) throws JSONException {
            JSONObject header = packet.getJSONObject("header");

            String magic = header.getString("magic");

            // Packets whose magic is neither Response nor Acknowledge are dropped. Acknowledge
            // packets are also dropped unless finishOnAcknowledge is set.
            if("Acknowledge".equals(magic) && !finishOnAcknowledge){
                return;
            }
            else if(!"Response".equals(magic) && !"Acknowledge".equals(magic)){
                return;
            }

            String command = header.getString("command");

            for(String c : commands) {
                // Any listed command matches. A watcher for Unlatch also accepts an Unlock reply:
                // commands {"Unlatch"} finishes on header command "Unlock".
                if (c.equals(command) ||
                        (c.equals("Unlatch") && command.equals("Unlock"))) {
                    finished = true;
                    break;
                }
            }
        }

    }


    public static class NoResponse extends ResponseWatcher {
        /**
         * Finished from construction, so a caller waiting on it returns without any packet.
         */
        public NoResponse() {
            finished = true;
        }

        @Override
        public void onPacketReceived(JSONObject packet) {
        }

    }

}
