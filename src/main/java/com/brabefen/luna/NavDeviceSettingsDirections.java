/*
 * Navigation directions for global actions reached from device settings. Four actions need no
 * arguments and return an ActionOnlyNavDirections. Three others have their own NavDirections
 * class, which keeps arguments in a map, turns them into a Bundle in getArguments, and defines
 * equals, hashCode and toString over the argument and the action id. The edit-location action has
 * an optional boolean that defaults to true. The security-areas and installation-instructions
 * actions each need a non-null String, which is checked in the constructor and in the setter.
 */
package com.brabefen.luna;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class NavDeviceSettingsDirections {
  @NonNull
  public static NavDirections actionGlobalDeviceSettingsDisconnectDevice() {
    return new ActionOnlyNavDirections(R.id.action_global_device_settings_disconnect_device);
  }

  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings() {
    return new ActionOnlyNavDirections(R.id.action_global_alarm_device_settings_system_settings);
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsEditDeviceName() {
    return new ActionOnlyNavDirections(R.id.action_global_device_settings_edit_device_name);
  }

  @NonNull
  public static ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String deviceSerialNumber) {
    return new ActionGlobalAlarmInstallationInstructions(deviceSerialNumber);
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea() {
    return new ActionOnlyNavDirections(R.id.action_global_device_settings_move_device_to_another_security_area);
  }

  @NonNull
  public static ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String alarmId) {
    return new ActionGlobalNavSecurityAreas(alarmId);
  }

  /**
   * Takes no arguments; the optional flag is set afterwards by chaining setInDeviceSettings.
   */
  @NonNull
  public static ActionGlobalDeviceSettingsEditDeviceLocation actionGlobalDeviceSettingsEditDeviceLocation(
      ) {
    return new ActionGlobalDeviceSettingsEditDeviceLocation();
  }

  public static class ActionGlobalDeviceSettingsEditDeviceLocation implements NavDirections {
    /**
     * Stays empty until setInDeviceSettings is called, and an absent key means the default value
     * true.
     */
    public final HashMap arguments = new HashMap();

    public ActionGlobalDeviceSettingsEditDeviceLocation() {
    }

    @NonNull
    public ActionGlobalDeviceSettingsEditDeviceLocation setInDeviceSettings(
        boolean inDeviceSettings) {
      // The primitive is autoboxed to Boolean for the raw map and unboxed again when read.
      this.arguments.put("inDeviceSettings", inDeviceSettings);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Even with no key, the Bundle gets an entry: the default true is written, so the
      // destination sees inDeviceSettings=true unless it was set to false.
      if (arguments.containsKey("inDeviceSettings")) {
        boolean inDeviceSettings = (boolean) arguments.get("inDeviceSettings");
        __result.putBoolean("inDeviceSettings", inDeviceSettings);
      } else {
        __result.putBoolean("inDeviceSettings", true);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_device_settings_edit_device_location;
    }

    @SuppressWarnings("unchecked")
    public boolean getInDeviceSettings() {
      // Short-circuits to true when the key is absent, and otherwise returns the stored value. For
      // example, after setInDeviceSettings(false) it returns false.
      return !arguments.containsKey("inDeviceSettings") || (boolean) arguments.get("inDeviceSettings");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalDeviceSettingsEditDeviceLocation that = (ActionGlobalDeviceSettingsEditDeviceLocation) object;
      // Key presence counts here. An instance with no flag and one set explicitly to true are
      // therefore unequal, even though both report true.
      if (arguments.containsKey("inDeviceSettings") != that.arguments.containsKey("inDeviceSettings")) {
        return false;
      }
      if (getInDeviceSettings() != that.getInDeviceSettings()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Only the effective value is hashed, so the two instances above share a hash while being
      // unequal. For true this gives 31*1+1 = 32, then 31*32 + the action id = 992 + the action
      // id.
      result = 31 * result + (getInDeviceSettings() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalDeviceSettingsEditDeviceLocation(actionId=" + getActionId() + "){"
          + "inDeviceSettings=" + getInDeviceSettings()
          + "}";
    }
  }

  public static class ActionGlobalNavSecurityAreas implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionGlobalNavSecurityAreas(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
    }

    @NonNull
    public ActionGlobalNavSecurityAreas setAlarmId(@NonNull String alarmId) {
      // Repeats the constructor's check, so alarmId stays non-null through both ways of setting
      // it.
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always sets this key, so for constructed instances the Bundle carries
      // alarmId.
      if (arguments.containsKey("alarmId")) {
        String alarmId = (String) arguments.get("alarmId");
        __result.putString("alarmId", alarmId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_nav_security_areas;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmId() {
      // Unchecked cast of the stored value, which only the constructor or the setter put in, both
      // as a non-null String.
      return (String) arguments.get("alarmId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalNavSecurityAreas that = (ActionGlobalNavSecurityAreas) object;
      if (arguments.containsKey("alarmId") != that.arguments.containsKey("alarmId")) {
        return false;
      }
      // Null-safe value comparison. With the null checks above, getAlarmId is non-null here unless
      // the public map was altered directly.
      if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For example, alarmId "b" (hash 98) gives 31*1+98 = 129, and the result is 31*129 + the
      // action id.
      result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalNavSecurityAreas(actionId=" + getActionId() + "){"
          + "alarmId=" + getAlarmId()
          + "}";
    }
  }

  public static class ActionGlobalAlarmInstallationInstructions implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionGlobalAlarmInstallationInstructions(@NonNull String deviceSerialNumber) {
      // Rejected with IllegalArgumentException here too, since the annotation does not enforce
      // non-null at run time.
      if (deviceSerialNumber == null) {
        throw new IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceSerialNumber", deviceSerialNumber);
    }

    @NonNull
    public ActionGlobalAlarmInstallationInstructions setDeviceSerialNumber(
        @NonNull String deviceSerialNumber) {
      // Same guard as the constructor, so replacing the serial number with null fails before the
      // stored value is changed.
      if (deviceSerialNumber == null) {
        throw new IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceSerialNumber", deviceSerialNumber);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor guarantees the key, so the serial number is copied into the Bundle as a
      // String.
      if (arguments.containsKey("deviceSerialNumber")) {
        String deviceSerialNumber = (String) arguments.get("deviceSerialNumber");
        __result.putString("deviceSerialNumber", deviceSerialNumber);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_alarm_installation_instructions;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceSerialNumber() {
      // Returns the stored value with an unchecked cast; non-null whenever it was set through the
      // constructor or the setter.
      return (String) arguments.get("deviceSerialNumber");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalAlarmInstallationInstructions that = (ActionGlobalAlarmInstallationInstructions) object;
      if (arguments.containsKey("deviceSerialNumber") != that.arguments.containsKey("deviceSerialNumber")) {
        return false;
      }
      // Compares serial numbers with String.equals, so two actions with identical text are equal
      // even if they are different String objects.
      if (getDeviceSerialNumber() != null ? !getDeviceSerialNumber().equals(that.getDeviceSerialNumber()) : that.getDeviceSerialNumber() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For example, serial number "c" (hash 99) gives 31*1+99 = 130, and the result is 31*130 +
      // the action id.
      result = 31 * result + (getDeviceSerialNumber() != null ? getDeviceSerialNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalAlarmInstallationInstructions(actionId=" + getActionId() + "){"
          + "deviceSerialNumber=" + getDeviceSerialNumber()
          + "}";
    }
  }
}
