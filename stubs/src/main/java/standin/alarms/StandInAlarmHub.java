package standin.alarms;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import standin.ble.StandInDoorSensor;
import standin.ble.StandInLock;
import standin.ble.StandInLockRadio;
import standin.server.AlarmRoutes;
import standin.server.StandInServer;

/**
 * Stand-in for an alarm hub and the devices around it, which can't be had: what happens at the
 * hub (a door opens, a sensor is tampered with, a panic button is pressed, the hub loses its
 * connection) is reported to the stand-in API server as the hub reports it to the cloud. The hub
 * and its devices are made known to the server by serial number, as the factory registers them,
 * so the app can register the hub in a house and pair the devices.
 * <p>
 * On Bluetooth the hub speaks the lock protocol of {@link StandInLock} (the app connects to it as
 * to a lock of the Summer 2017 service, through the server's online handshake with the key it was
 * made with, in slot 0) and advertises its serial number as its name and its id, which the server
 * gives the hub as its alarm ID. A new hub has no network and is offline at the server until it
 * gets one: the Wi-Fi credentials the app sends over Bluetooth (WifiSetupParamSent) for a network
 * in its range, or an Ethernet cable; it reports to the server the address its router leased it on
 * that network, the network's netmask and router, and its Wi-Fi signal there.
 *
 * <pre>
 * StandInAlarmHub hub = new StandInAlarmHub(server, "AH0001");
 * hub.addDevice("DC0001", StandInAlarmHub.INDOOR_CONTACT);
 * ... the app registers the hub and pairs the contact ...
 * hub.open("DC0001");
 * </pre>
 */
public final class StandInAlarmHub extends StandInLock {

    public static final String INDOOR_CONTACT = "alarm_contact_indoor";
    public static final String OUTDOOR_CONTACT = "alarm_contact_outdoor";
    public static final String INDOOR_MOTION_SENSOR = "alarm_pir_indoor";
    public static final String INDOOR_SIREN = "alarm_siren_indoor";
    public static final String KEY_FOB = "alarm_keyfob";
    public static final String PANIC_BUTTON = "alarm_rf_button";
    public static final String KEYPAD = "alarm_keypad";

    private final StandInServer server;
    /** The networks within reach by SSID: router address, netmask, signal level. */
    private final Map<String, String[]> networks = new HashMap<>();

    public StandInAlarmHub(StandInServer server, String serialNumber) {
        super(StandInDoorSensor.idFor(serialNumber), addressFor(serialNumber));
        this.server = server;
        this.serialNumber = serialNumber;
        this.bluetoothFirmwareVersion = "1.0.0";
        handshakeKeys.put(0, server.makeBleDevice(serialNumber));
        AlarmRoutes.knowDevice(server, serialNumber, "alarm");
        AlarmRoutes.knowHub(server, serialNumber, lockId);
        AlarmRoutes.reportHubConnected(server, serialNumber, false);
        onWifiJoined = ssid -> AlarmRoutes.reportHubNetwork(server, serialNumber, ssid, lease(networks.get(ssid)));
    }

    /**
     * A Wi-Fi network within the hub's reach: its password, its router's address and netmask (the
     * router leases the hub an address of that network) and its signal at the hub (0 to 3).
     */
    public void wifiInRange(String ssid, String password, String gateway, String netmask, int signalLevel) {
        wifiNetworksInRange.put(ssid, password);
        networks.put(ssid, new String[]{gateway, netmask, String.valueOf(signalLevel)});
    }

    /** The hub joins a network within its reach with these credentials, as with those the app sends it. */
    public void joinWifi(String ssid, String password) {
        if (password.equals(wifiNetworksInRange.get(ssid))) {
            wifiSsid = ssid;
            wifiPassword = password;
            onWifiJoined.accept(ssid);
        }
    }

    /** What the hub has on a network it joined: an address the router leases it, and the signal. */
    private JsonObject lease(String[] network) {
        JsonObject lease = new JsonObject();
        if (network != null) {
            int gateway = ipv4(network[0]);
            int mask = ipv4(network[1]);
            int host = Math.floorMod(serialNumber.hashCode(), ~mask - 1) + 1;
            host = host == (gateway & ~mask) ? host % (~mask - 1) + 1 : host;
            lease.addProperty("ipAddress", dotted(gateway & mask | host));
            lease.addProperty("subnetMask", network[1]);
            lease.addProperty("gateway", network[0]);
            lease.addProperty("dns", network[0]);
            lease.addProperty("wifiSignalLevel", Integer.parseInt(network[2]));
        }
        return lease;
    }

    private static int ipv4(String dotted) {
        int value = 0;
        for (String part : dotted.split("\\.")) {
            value = value << 8 | Integer.parseInt(part);
        }
        return value;
    }

    private static String dotted(int ip) {
        return (ip >>> 24) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip & 0xFF);
    }

    /** Puts the hub within range of the phone under its serial number and offers its advertisement. */
    public StandInLockRadio onTheAir(Context context) {
        StandInLockRadio radio = StandInLockRadio.attach(context, this, serialNumber);
        radio.advertise(context);
        return radio;
    }

    /** An Ethernet cable joins the hub to the network: it comes online at the server. */
    public void plugInEthernet() {
        AlarmRoutes.reportHubNetwork(server, serialNumber, null, lease(networks.get(null)));
    }

    public String serialNumber() {
        return serialNumber;
    }

    /** A Bluetooth address for the hub, made from its serial number. */
    private static String addressFor(String serialNumber) {
        int h = serialNumber.hashCode();
        return String.format("00:11:22:%02X:%02X:%02X", h >> 16 & 0xFF, h >> 8 & 0xFF, h & 0xFF);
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
