/*
 * Wraps the JSON reply from the Z-Wave chip. The constructor reads the firmware version, the
 * result code and the state bit mask once. The query methods then test bits of that stored state
 * with hasFlag. A null object leaves the defaults: state 0, success false and firmwareVersion
 * null.
 */
package com.brabefen.ble2.proto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZWaveCommandResponse {

    public static final Logger logger = LoggerFactory.getLogger(ZWaveCommandResponse.class);

    /**
     * Bit flags reported by the Z-Wave chip in the "state" field.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZWaveState {
        int DISABLED = 0x00;          // disable
        int ENABLED = 0x01;           // enable
        int INCLUDED_UNSECURE = 0x02; // included unsecure node
        int INCLUDED_S0 = 0x04;       // included secure node with s0
        int INCLUDED_S2 = 0x08;       // included secure node with s2
        int OTA_IN_PROGRESS = 0x10;   // ota update is in progress.
    }

    public int state = 0;

    public boolean success = false;

    public String firmwareVersion = null;

    public ZWaveCommandResponse(JSONObject object) {
        if(object == null)
            return;

        // A missing "version" key yields "0.0.0", so only a null object leaves this null.
        this.firmwareVersion = object.optString("version", "0.0.0");
        // A missing "result" defaults to 1, so a reply without a result code counts as failed;
        // only 0 means success.
        int successCode = object.optInt("result", 1);
        this.success = successCode == 0;
        logger.debug("ZWave Response Success Code: {}", success);
        // A missing "state" gives 0, which tests false for every flag.
        this.state = object.optInt("state");
        if (hasFlag(this.state, ZWaveState.ENABLED)) {
            logger.debug("ZWave chip enabled!");
        } else {
            logger.debug("ZWave chip disabled!");
        }
    }

    /**
     * True if any bit of flag is set in flags, so a combined mask means "any of these".
     */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getState() {
        return state;
    }

    public boolean isIncluded() {
        // For example, state 0x05 is enabled and included through S0, so this returns true.
        return hasFlag(this.state, ZWaveState.INCLUDED_UNSECURE | ZWaveState.INCLUDED_S0 | ZWaveState.INCLUDED_S2);
    }

    public boolean isOTAInProgress() {
        return hasFlag(this.state, ZWaveState.OTA_IN_PROGRESS);
    }

    public boolean isSecureIncluded() {
        // Tests only the S2 bit (0x08), so state 0x05 returns false here even though isIncluded is
        // true.
        return hasFlag(this.state, ZWaveState.INCLUDED_S2);
    }

    public boolean isSuccessful() {
        return success;
    }

    public boolean isZWaveEnabled() {
        return hasFlag(this.state, ZWaveState.ENABLED);
    }

    @Override
    public String toString() {
        return "ZWaveCommandResponse{" +
                "state=" + state +
                ", success=" + success +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                '}';
    }
}
