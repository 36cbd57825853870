/*
 * Supplies the navigation actions used by the network settings screen by forwarding each static
 * call to the static method of the same name on NavDeviceSettingsDirections. The class keeps no
 * state and adds no logic, so the returned object is whatever that class builds. The two methods
 * that take a deviceId pass it through unchanged. Renaming or changing an action therefore means
 * changing NavDeviceSettingsDirections, not this class.
 */
package com.brabefen.luna.alarms.deviceSettings.network;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;

/**
 * Holds only static pass-through methods, so callers on this screen can reach the device settings
 * graph's global actions through the screen's own directions class.
 */
public class AlarmNetworkSettingsFragmentDirections {
    @NonNull
    public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings() {
        return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
    }

    /**
     * Returns the specific action type from NavDeviceSettingsDirections instead of plain
     * NavDirections, so callers keep whatever that type offers.
     */
    @NonNull
    public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
            @NonNull String deviceId) {
        return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(deviceId);
    }

    @NonNull
    public static NavDirections actionGlobalDeviceSettingsDisconnectDevice() {
        return NavDeviceSettingsDirections.actionGlobalDeviceSettingsDisconnectDevice();
    }

    @NonNull
    public static NavDeviceSettingsDirections.ActionGlobalDeviceSettingsEditDeviceLocation actionGlobalDeviceSettingsEditDeviceLocation() {
        return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceLocation();
    }

    @NonNull
    public static NavDirections actionGlobalDeviceSettingsEditDeviceName() {
        return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceName();
    }

    @NonNull
    public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea() {
        return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
    }

    @NonNull
    public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
            @NonNull String deviceId) {
        return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(deviceId);
    }
}
