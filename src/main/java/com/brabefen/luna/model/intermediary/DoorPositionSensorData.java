/*
 * Holds one door position sensor as a DBFlow row of plain strings keyed by doorPositionSensorID.
 * The converting constructor copies the values from a DoorPositionSensor, and the getters read
 * them back. fromDB loads a stored row by ID, and save hands persistence to DBFlow's async
 * wrapper.
 */
package com.brabefen.luna.model.intermediary;

import androidx.annotation.Nullable;

import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Intermediary class to convert {@link DoorPositionSensor} objects to DB Rows
 */
public class DoorPositionSensorData extends BaseModel {

  /**
   * The fields are package-private so that DoorPositionSensorData_Table, in the same package, can
   * read and write them directly.
   */
  String doorPositionSensorID;
  String serialNumber;
  String lockID;
  String houseID;
  String location;
  String currentFirmwareVersion;
  String batteryLevel;

  /**
   * Returns null when querySingle finds no row with this ID.
   */
  @Nullable
  public static DoorPositionSensorData fromDB(String doorPositionSensorID) {
    return SQLite.select()
        .from(DoorPositionSensorData.class)
        .where(DoorPositionSensorData_Table.doorPositionSensorID.eq(doorPositionSensorID))
        .querySingle();
  }

  /**
   * DoorPositionSensorData_Table.newInstance uses this to create an empty object before a row is
   * loaded into it.
   */
  public DoorPositionSensorData() {
  }

  public String getBatteryLevel() {
    return batteryLevel;
  }

  public String getDoorPositionSensorID() {
    return doorPositionSensorID;
  }

  public String getFirmwareVersion() {
    return currentFirmwareVersion;
  }

  public String getHouseID() {
    return houseID;
  }

  public String getLocation() {
    return location;
  }

  public String getLockID() {
    return lockID;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  @Override public boolean save() {
    // Queues the save through async() instead of writing on the calling thread.
    return async().save();
  }

  public void setFirmwareVersion(String firmwareVersion) {
    // Writes currentFirmwareVersion, which is the field the currentFirmwareVersion column maps to.
    this.currentFirmwareVersion = firmwareVersion;
  }

  public DoorPositionSensorData(DoorPositionSensor sensor) {
    this.doorPositionSensorID = sensor.getID();
    this.serialNumber = sensor.getSerial();
    this.lockID = sensor.getLockID();
    this.houseID = sensor.getHouseID();
    this.location = sensor.getLocation();
    this.currentFirmwareVersion = sensor.getCurrentFirmwareVersion();
    this.batteryLevel = sensor.getBatteryLevel();
  }
}
