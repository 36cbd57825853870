/*
 * Builds the navigation requests that leave the break-in sensor settings screen. Two local actions
 * without arguments, to sensitivity and to chime tones, use ActionOnlyNavDirections. The contact
 * mode action returns the nested class, which stores a required SensorContactMode in a map and
 * turns it into a Bundle only when getArguments is called. The seven global actions are forwarded
 * to NavDeviceSettingsDirections, as in the sibling Directions classes.
 */
package com.brabefen.luna.alarms.deviceSettings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;
import com.brabefen.luna.R;
import com.brabefen.luna.alarms.SensorContactMode;

import java.io.Serializable;
import java.util.HashMap;

public class BreakInSensorSettingsFragmentDirections {
  @NonNull
  public static NavDirections actionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDeviceSettingsBreakInSensorSensitivity(

  ) {
    // Carries only its action id, so the sensitivity screen receives an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_break_in_sensor_settings_to_alarm_device_settings_break_in_sensor_sensitivity);
  }

  @NonNull
  public static NavDirections actionAlarmDeviceSettingsBreakInSensorSettingsToDeviceSettingsChangeChimeTones(

  ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_break_in_sensor_settings_to_device_settings_change_chime_tones);
  }

  /**
   * Returns the concrete nested type rather than NavDirections, so setContactMode can still be
   * chained on the result.
   */
  @NonNull
  public static ActionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDoorContactModeFragment actionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDoorContactModeFragment(
      @NonNull SensorContactMode contactMode) {
    return new ActionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDoorContactModeFragment(contactMode);
  }

  /**
   * From here the methods only forward to NavDeviceSettingsDirections; the ids and arguments of
   * these global actions are defined there.
   */
  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings(

  ) {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String deviceId) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(deviceId);
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsDisconnectDevice(

  ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsDisconnectDevice();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalDeviceSettingsEditDeviceLocation actionGlobalDeviceSettingsEditDeviceLocation(

  ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceLocation();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsEditDeviceName(

  ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceName();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea(

  ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String deviceId) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(deviceId);
  }

  /**
   * Wraps the single required argument "contactMode". The getter, getArguments, equals, hashCode
   * and toString all read it from the one map.
   */
  public static class ActionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDoorContactModeFragment implements NavDirections {
    /**
     * Every access uses the literal key "contactMode"; if a put used a different spelling,
     * getArguments would find nothing to copy and the Bundle would be empty.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDoorContactModeFragment(
        @NonNull SensorContactMode contactMode) {
      // The annotation alone does not stop a null at runtime, so the explicit check rejects it
      // with IllegalArgumentException before it can reach the map.
      if (contactMode == null) {
        throw new IllegalArgumentException("Argument \"contactMode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMode", contactMode);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDoorContactModeFragment setContactMode(
        @NonNull SensorContactMode contactMode) {
      if (contactMode == null) {
        throw new IllegalArgumentException("Argument \"contactMode\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the constructor's value and returns this for chaining. The same null rule
      // applies as in the constructor.
      this.arguments.put("contactMode", contactMode);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The Bundle is built fresh on every call from the current map contents, so a setContactMode
      // made after construction is reflected.
      if (arguments.containsKey("contactMode")) {
        SensorContactMode contactMode = (SensorContactMode) arguments.get("contactMode");
        // The branch depends on SensorContactMode.class, not on the value, so for a given type the
        // same branch is taken on every call, except that a null value always goes in as a null
        // Parcelable.
        if (Parcelable.class.isAssignableFrom(SensorContactMode.class) || contactMode == null) {
          __result.putParcelable("contactMode", Parcelable.class.cast(contactMode));
        } else if (Serializable.class.isAssignableFrom(SensorContactMode.class)) {
          // An enum is Serializable, so if SensorContactMode is an enum that is not Parcelable, it
          // is stored through this branch.
          __result.putSerializable("contactMode", Serializable.class.cast(contactMode));
        } else {
          // Thrown for a type that implements neither interface, on every call where the key is
          // present.
          throw new UnsupportedOperationException(SensorContactMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // This id, together with the contact mode, is what equals and hashCode compare.
      return R.id.action_alarm_device_settings_break_in_sensor_settings_to_alarm_door_contact_mode_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SensorContactMode getContactMode() {
      // The cast simply reads the map; it returns null if the key is ever absent.
      return (SensorContactMode) arguments.get("contactMode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDoorContactModeFragment that = (ActionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDoorContactModeFragment) object;
      // Comparing key presence first keeps an absent key distinct from a stored null, both of
      // which make getContactMode return null.
      if (arguments.containsKey("contactMode") != that.arguments.containsKey("contactMode")) {
        return false;
      }
      if (getContactMode() != null ? !getContactMode().equals(that.getContactMode()) : that.getContactMode() != null) {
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
      // With contact-mode hash h and action id a: result = 31 * (31 + h) + a = 961 + 31h + a. With
      // no contact mode it is 961 + a.
      result = 31 * result + (getContactMode() != null ? getContactMode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the action id and the current contact mode, printing null when none is stored.
      return "ActionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDoorContactModeFragment(actionId=" + getActionId() + "){"
          + "contactMode=" + getContactMode()
          + "}";
    }
  }
}
