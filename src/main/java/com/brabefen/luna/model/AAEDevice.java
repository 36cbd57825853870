/*
 * Abstract base for the app's devices: subclasses supply the type, ID, name and serial, and the
 * base builds everything else on top of these. It derives a stable numeric key from the ID and
 * answers type questions by comparing getDeviceType with a constant. Each is* check pairs with a
 * getAs* cast, and callers are expected to check first. getLocationByDevice switches on the passed
 * device's type to find which subclass holds its location.
 */
package com.brabefen.luna.model;

import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.alarms.model.AlarmKeypad;
import com.brabefen.luna.alarms.model.BreakInSensor;
import com.brabefen.luna.alarms.model.Button;
import com.brabefen.luna.alarms.model.DoorContact;
import com.brabefen.luna.alarms.model.KeyFob;
import com.brabefen.luna.alarms.model.PirAlarmDevice;
import com.brabefen.luna.alarms.model.Siren;
import com.brabefen.luna.alarms.model.SmokeSensor;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem;
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub;

import java.util.UUID;

public abstract class AAEDevice {
    public abstract AAEDeviceType getDeviceType();

    public abstract String getID();

    public abstract void setID(String id);

    public abstract String getName();

    public abstract void setName(String name);

    public abstract String getSerial();

    public abstract void setSerial(String serial);

    /**
     * Builds a name-based UUID from the ID's bytes (platform default charset) and keeps its upper
     * 64 bits, so equal IDs always give the same Long. A null ID throws NullPointerException.
     */
    public Long getLongFromDeviceId() {
        return UUID.nameUUIDFromBytes(getID().getBytes()).getMostSignificantBits();
    }

    public boolean isAlarmHub() {
        return getDeviceType() == AAEDeviceType.ALARM_HUB;
    }

    public boolean isBridge() {
        return getDeviceType() == AAEDeviceType.BRIDGE;
    }

    public boolean isDoorbell() {
        return getDeviceType() == AAEDeviceType.DOORBELL;
    }

    public boolean isLock() {
        return getDeviceType() == AAEDeviceType.LOCK;
    }

    public boolean isWASystem() {
        return getDeviceType() == AAEDeviceType.WINDOW_ACTUATOR_SYSTEM;
    }

    public boolean isWindowActuatorHub() {
        return getDeviceType() == AAEDeviceType.WINDOW_ACTUATOR_HUB;
    }

    /**
     * Tests the same constant as isWASystem, so the two always agree.
     */
    public boolean isWindowActuatorSystem() {
        return getDeviceType() == AAEDeviceType.WINDOW_ACTUATOR_SYSTEM;
    }

    /**
     * Each getAs* cast throws ClassCastException when the runtime class does not match, so guard
     * it with the matching is* check.
     */
    public Bridge getAsBridge() {
        return (Bridge) this;
    }

    public Lock getAsLock() {
        return (Lock) this;
    }

    public Doorbell getAsDoorbell() {
        return (Doorbell) this;
    }

    public AlarmHub getAsAlarmHub() {
        return (AlarmHub) this;
    }

    public WindowActuatorHub getAsWindowActuatorHub() {
        return (WindowActuatorHub) this;
    }

    public WindowActuatorSystem getAsWindowActuatorSystem() {
        return (WindowActuatorSystem) this;
    }


    /**
     * Reads the type of the argument, not of this. Types with no case, such as BRIDGE or LOCK,
     * return the empty string. A null device type makes the enum switch throw
     * NullPointerException. A subclass getter that returns null passes that null through.
     */
    public String getLocationByDevice(AAEDevice device){
        String location = "";
        switch (device.getDeviceType()){
            case DOORBELL:
                Doorbell doorbell = device.getAsDoorbell();
                location = doorbell.getLocationName();
                break;
            case ALARM_HUB:
                AlarmHub hub = device.getAsAlarmHub();
                location = hub.getLocation();
                break;
            case ALARM_KEYPAD:
                // Alarm device subtypes have no getAs* helper, so they are cast directly, and each
                // cast relies on the case label matching the class.
                AlarmKeypad alarmKeypad = (AlarmKeypad) device;
                location = alarmKeypad.getLocation();
                break;
            case ALARM_PIR_INDOOR:
            case ALARM_PIR_OUTDOOR:
                PirAlarmDevice pirAlarmDevice = (PirAlarmDevice) device;
                location = pirAlarmDevice.getLocation();
                break;
            case BUTTON:
                Button button = (Button) device;
                location = button.getLocation();
                break;
            case KEYFOB:
                KeyFob keyFob = (KeyFob) device;
                location = keyFob.getLocation();
                break;
            case BREAK_IN_SENSOR:
                BreakInSensor breakInSensor = (BreakInSensor) device;
                location = breakInSensor.getLocation();
                break;
            case INDOOR_CONTACT:
            case OUTDOOR_CONTACT:
                DoorContact doorContact = (DoorContact) device;
                location = doorContact.getLocation();
                break;
            case SMOKE_SENSOR:
                SmokeSensor smokeSensor = (SmokeSensor) device;
                location = smokeSensor.getLocation();
                break;
            case INTERNAL_SIREN:
            case EXTERNAL_SIREN:
                Siren siren = (Siren) device;
                location = siren.getLocation();
                break;
        }
        return location;
    }
}
