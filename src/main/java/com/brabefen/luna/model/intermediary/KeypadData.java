/*
 * Stores a snapshot of a Keypad as a DBFlow row. The constructor copies identity, firmware and
 * battery details, and static helpers query saved rows by keypad ID or by reset code. The reset
 * code and firmware version can be changed before a later save.
 */
package com.brabefen.luna.model.intermediary;

import androidx.annotation.Nullable;

import com.brabefen.luna.Luna;
import com.brabefen.luna.model.Keypad;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class KeypadData extends BaseModel {

    String keypadID;
    String lockID;
    String firmwareVersion;
    String batteryLevel;
    long createdAt;
    String resetCode;
    String serialNumber;
    String macAddress;

    public KeypadData() { }

    /**
     * resetCode is not taken from the keypad, so it stays null until setResetCode is called. The
     * battery is stored as the string returned when it is resolved against the application object.
     */
    public KeypadData(Keypad keypad) {
        this.keypadID = keypad.getID();
        this.lockID = keypad.lockID;
        this.firmwareVersion = keypad.getFirmwareVersion();
        this.serialNumber = keypad.getSerial();
        this.macAddress = keypad.getMAC();
        this.batteryLevel = keypad.getBattery().resolve(Luna.getApp());
        this.createdAt = keypad.getCreatedAt();
    }

    /**
     * querySingle gives null when no row has this keypad ID, hence the Nullable annotation.
     */
    @Nullable
    public static KeypadData fromDB(String keypadId) {
        return SQLite.select().from(KeypadData.class).where(KeypadData_Table.keypadID.eq(keypadId))
                .querySingle();
    }

    /**
     * Selects only serialNumber and resetCode, so the returned objects are meant for those two
     * values. Rows whose reset code is null or empty are left out.
     */
    public static List<KeypadData> getKeypadsWithResetCode() {
        return SQLite.select(KeypadData_Table.serialNumber, KeypadData_Table.resetCode)
                .from(KeypadData.class)
                .where(KeypadData_Table.resetCode.isNotNull())
                .and(KeypadData_Table.resetCode.isNot(""))
                .queryList();
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getKeypadID() {
        return keypadID;
    }

    public String getLockID() {
        return lockID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getResetCode() {
        return resetCode;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Queued through DBFlow's asynchronous wrapper, so the write may not be finished when this
     * returns.
     */
    @Override
    public boolean save() {
        return async().save();
    }
}
