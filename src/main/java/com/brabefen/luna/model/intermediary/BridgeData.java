/*
 * Holds a snapshot of one bridge's ID, firmware, serial number, device model, creation time,
 * hyperbridge flag and lock IDs, filled from a Bridge and read through getters.
 */
package com.brabefen.luna.model.intermediary;

import com.brabefen.luna.model.Bridge;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class BridgeData extends BaseModel {
    List lockIds = new ArrayList();
    String bridgeID;
    String firmwareVersion;
    String serialNumber;
    String deviceModel;
    long createdAt;
    boolean hyperbridge;

    public BridgeData() {
    }

    public BridgeData(Bridge bridge) {
        this.bridgeID = bridge.getID();
        // Assigns the Bridge's own list rather than a copy, so changes through either object are
        // seen by both.
        this.lockIds = bridge.lockIds;
        this.firmwareVersion = bridge.firmVer;
        this.serialNumber = bridge.getSerial();
        this.deviceModel = bridge.deviceModel;
        this.createdAt = bridge.getCreatedAt();
        this.hyperbridge = bridge.isHyperbridgeEnabled();
    }

    public String getBridgeID() {
        return bridgeID;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Returns that same raw list typed as List<String> without any element check.
     */
    public List<String> getLockIds() {
        return lockIds;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isHyperbridgeEnabled() {
        return hyperbridge;
    }
}
