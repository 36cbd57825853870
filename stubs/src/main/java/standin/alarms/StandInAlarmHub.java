package standin.alarms;

import standin.server.AlarmRoutes;
import standin.server.StandInServer;

/**
 * Stand-in for an alarm hub and the devices around it, which can't be had: what happens at the
 * hub (a door opens, a sensor is tampered with, a panic button is pressed, the hub loses its
 * connection) is reported to the stand-in API server as the hub reports it to the cloud. The hub
 * and its devices are made known to the server by serial number, as the factory registers them,
 * so the app can register the hub in a house and pair the devices.
 *
 * <pre>
 * StandInAlarmHub hub = new StandInAlarmHub(server, "AH0001");
 * hub.addDevice("DC0001", StandInAlarmHub.INDOOR_CONTACT);
 * ... the app registers the hub and pairs the contact ...
 * hub.open("DC0001");
 * </pre>
 */
public final class StandInAlarmHub {

    public static final String INDOOR_CONTACT = "alarm_contact_indoor";
    public static final String OUTDOOR_CONTACT = "alarm_contact_outdoor";
    public static final String INDOOR_MOTION_SENSOR = "alarm_pir_indoor";
    public static final String INDOOR_SIREN = "alarm_siren_indoor";
    public static final String KEY_FOB = "alarm_keyfob";
    public static final String PANIC_BUTTON = "alarm_rf_button";
    public static final String KEYPAD = "alarm_keypad";

    private final StandInServer server;
    private final String serialNumber;

    public StandInAlarmHub(StandInServer server, String serialNumber) {
        this.server = server;
        this.serialNumber = serialNumber;
        AlarmRoutes.knowDevice(server, serialNumber, "alarm");
    }

    public String serialNumber() {
        return serialNumber;
    }

    /** A device of the given type ("alarm_contact_indoor", ...) within reach of the hub. */
    public StandInAlarmHub addDevice(String deviceSerialNumber, String type) {
        AlarmRoutes.knowDevice(server, deviceSerialNumber, type);
        return this;
    }

    /** A contact's magnet leaves it: the door or window is open. */
    public void open(String deviceSerialNumber) {
        AlarmRoutes.reportDeviceState(server, deviceSerialNumber, "contactOpen", true);
    }

    public void close(String deviceSerialNumber) {
        AlarmRoutes.reportDeviceState(server, deviceSerialNumber, "contactOpen", false);
    }

    /** A device's casing is opened. */
    public void tamper(String deviceSerialNumber) {
        AlarmRoutes.reportDeviceState(server, deviceSerialNumber, "tamperOpen", true);
    }

    public void lowBattery(String deviceSerialNumber, boolean low) {
        AlarmRoutes.reportDeviceState(server, deviceSerialNumber, "lowBattery", low);
    }

    /** A panic button is held: the alarm sounds for a panic raised by that button. */
    public void pressPanicButton(String deviceSerialNumber) {
        AlarmRoutes.reportAlarm(server, serialNumber, "PANIC", deviceSerialNumber);
    }

    /** A sensor of an armed area detects an intrusion: the alarm sounds. */
    public void intrusion(String deviceSerialNumber) {
        AlarmRoutes.reportAlarm(server, serialNumber, "ALARM", deviceSerialNumber);
    }

    public void setConnected(boolean connected) {
        AlarmRoutes.reportHubConnected(server, serialNumber, connected);
    }
}
