/*
 * Reads a lock's Wi-Fi state code from a JSON response and exposes it as an int drawn from the
 * WifiStatus constants. Without a JSON object the state stays WIFI_STATUS_DISCONNECTED.
 */
package com.brabefen.ble2.proto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WifiEmbeddedLockResponse {
    public static final Logger logger = LoggerFactory.getLogger(ZWaveCommandResponse.class);

    /**
     * Serves as a source-retained namespace for the int status codes and imposes no checks at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WifiStatus {
        int WIFI_STATUS_NOT_KNOWN    = -1;
        int WIFI_STATUS_LOCAL_UP     = 0x00;
        int WIFI_STATUS_GLOBAL_UP    = 0x01;
        int WIFI_STATUS_DISCONNECTED = 0x02;
        int WIFI_STATUS_CONNECTING   = 0x03;
        int WIFI_STATUS_ERROR        = 0x04;
    }
    public int state = WifiStatus.WIFI_STATUS_DISCONNECTED;

    public WifiEmbeddedLockResponse(JSONObject configObject) {

        if (configObject == null)
            return;

        // optInt returns 0 when "state" is missing or not numeric, which reads as
        // WIFI_STATUS_LOCAL_UP rather than the disconnected default.
        state = configObject.optInt("state");
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "WifiCommandResponse{" +
                "state =" + state +
                "}";
    }
}
