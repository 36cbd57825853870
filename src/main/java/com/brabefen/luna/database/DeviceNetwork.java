/*
 * Stores Wi-Fi networks, each a MAC and an SSID linked to a device ID, and queries them through
 * static DBFlow calls: whether any row has an SSID, one row by MAC and SSID, all rows of a device,
 * and deletion by MAC. setNetwork fills the three fields of an instance, which BaseModel then
 * saves.
 */
package com.brabefen.luna.database;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class DeviceNetwork extends BaseModel {

    public String mac;

    public String ssid;

    public String deviceId;

    public DeviceNetwork() { }

    public static boolean isDeviceSSID(String ssid) {
        // Loads every matching row only to test whether there is at least one.
        List<DeviceNetwork> list = SQLite.select().from(DeviceNetwork.class).where(DeviceNetwork_Table.ssid.eq(ssid)).queryList();
        return !list.isEmpty();
    }

    public static void removeNetwork(String mac) {
        // Deletes every row with this MAC, whatever its SSID or device.
        SQLite.delete().from(DeviceNetwork.class).where(DeviceNetwork_Table.mac.eq(mac)).execute();
    }

    public static DeviceNetwork getNetwork(String mac, String ssid) {
        // Returns null when no row has both values.
        return SQLite.select().from(DeviceNetwork.class)
                .where(DeviceNetwork_Table.mac.eq(mac))
                .and(DeviceNetwork_Table.ssid.eq(ssid))
                .querySingle();
    }

    public static List<DeviceNetwork> getNetworks(String deviceId) {
        return SQLite.select().from(DeviceNetwork.class).where(DeviceNetwork_Table.deviceId.eq(deviceId)).queryList();
    }

    public void setNetwork(String mac, String ssid, String deviceId) {
        this.mac = mac;
        this.ssid = ssid;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMac() {
        return mac;
    }

    public String getSSID() {
        return ssid;
    }


}
