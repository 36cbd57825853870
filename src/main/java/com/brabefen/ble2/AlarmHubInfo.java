/*
 * Holds the identity and firmware version of an alarm hub peripheral, built either from a bare
 * peripheral id or from stored JSON, and reports its type as AlarmHub.
 */
package com.brabefen.ble2;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmHubInfo extends LockInfo {
    public static final Logger logger = LoggerFactory.getLogger(AlarmHubInfo.class);

    public final String peripheralId;
    public String firmwareVersion;

    public AlarmHubInfo(String peripheralId) {
        super(peripheralId);

        this.peripheralId = peripheralId;
    }

    @Override
    public String getPeripheralId() {
        return peripheralId;
    }

    public String getFirmwareVersion() { return firmwareVersion; }

    @Override
    public PeripheralInfo.PeripheralType getPeripheralType() {
        return PeripheralInfo.PeripheralType.AlarmHub;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        // Each call logs the new version, including repeated calls with the same value.
        logger.info("AlarmHub {} is running firmware version {}", peripheralId, firmwareVersion);
    }

    public AlarmHubInfo(JSONObject json) throws JSONException {
        super(json);
        // The id comes from the "lockId" key and is upper-cased, while the other constructor keeps
        // the id exactly as given.
        peripheralId = json.getString("lockId").toUpperCase();
        // optString means a missing version key does not throw, unlike the getString call for the
        // id.
        firmwareVersion = json.optString("chip2FirmwareVersion");
    }
}
