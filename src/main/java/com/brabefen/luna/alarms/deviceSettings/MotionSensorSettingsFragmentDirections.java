/*
 * Supplies the navigation actions for the motion sensor settings screen. Three are local and are
 * built here from their R.id action ids; the rest forward to the graph-wide actions in
 * NavDeviceSettingsDirections. Two local actions carry no arguments and use
 * ActionOnlyNavDirections. The action toward the door contact mode screen needs a
 * SensorContactMode, so it has its own NavDirections class. That class stores the mode in a map
 * and writes it into a Bundle when navigation asks for arguments. The Bundle uses the key
 * "contactMode", the same key SensorContactModeFragmentArgs.fromBundle reads.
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

public class MotionSensorSettingsFragmentDirections {
  /**
   * ActionOnlyNavDirections carries only the action id, so getArguments on the returned object
   * gives an empty Bundle.
   */
  @NonNull
  public static NavDirections actionAlarmDeviceSettingsMotionSensorSettingsToAlarmDeviceSettingsMotionDetectionSensitivity(
      ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_motion_sensor_settings_to_alarm_device_settings_motion_detection_sensitivity);
  }

  /**
   * The constructor checks for null, so a missing contact mode fails here with
   * IllegalArgumentException rather than later, when arguments are read.
   */
  @NonNull
  public static ActionAlarmDeviceSettingsMotionSensorSettingsToAlarmDoorContactModeFragment actionAlarmDeviceSettingsMotionSensorSettingsToAlarmDoorContactModeFragment(
      @NonNull SensorContactMode contactMode) {
    return new ActionAlarmDeviceSettingsMotionSensorSettingsToAlarmDoorContactModeFragment(contactMode);
  }

  @NonNull
  public static NavDirections actionAlarmDeviceSettingsMotionSensorSettingsToDeviceSettingsChangeChimeTones(
      ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_motion_sensor_settings_to_device_settings_change_chime_tones);
  }

  /**
   * From here on, each method forwards to the global action of the same name, so ids and argument
   * handling for these actions come from NavDeviceSettingsDirections.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String securityAreasArg) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(securityAreasArg);
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String instructionsArg) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(instructionsArg);
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsDisconnectDevice() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsDisconnectDevice();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalDeviceSettingsEditDeviceLocation actionGlobalDeviceSettingsEditDeviceLocation(
      ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceLocation();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsEditDeviceName() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceName();
  }

  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings() {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  /**
   * Holds the contact mode in the arguments map and compares by value, so two instances with equal
   * modes and the same action id are equal and hash alike.
   */
  public static class ActionAlarmDeviceSettingsMotionSensorSettingsToAlarmDoorContactModeFragment implements NavDirections {
    /**
     * Keyed by argument name; in this class, only the constructor and setContactMode put anything
     * here, and always under "contactMode".
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionAlarmDeviceSettingsMotionSensorSettingsToAlarmDoorContactModeFragment(
        @NonNull SensorContactMode contactMode) {
      if (contactMode == null) {
        throw new IllegalArgumentException("Argument \"contactMode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMode", contactMode);
    }

    /**
     * Replaces the stored mode on this same object and returns it, so calls can be chained before
     * navigating; null is rejected, as in the constructor.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ActionAlarmDeviceSettingsMotionSensorSettingsToAlarmDoorContactModeFragment setContactMode(
        @NonNull SensorContactMode value) {
      if (value == null) {
        throw new IllegalArgumentException("Argument \"contactMode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMode", value);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always puts this key and nothing in this class removes it, so for a
      // constructed object this branch always runs.
      if (arguments.containsKey("contactMode")) {
        SensorContactMode contactMode = (SensorContactMode) arguments.get("contactMode");
        // The Bundle writer is chosen by the declared class, not the runtime value. A Parcelable
        // type goes through putParcelable, otherwise a Serializable type through putSerializable,
        // otherwise UnsupportedOperationException is thrown. A null value also takes the
        // putParcelable path, because Class.cast accepts null.
        if (Parcelable.class.isAssignableFrom(SensorContactMode.class) ||
            contactMode == null) {
          __result.putParcelable("contactMode", Parcelable.class.cast(contactMode));
        } else if (Serializable.class.isAssignableFrom(SensorContactMode.class)) {
          __result.putSerializable("contactMode", Serializable.class.cast(contactMode));
        } else {
          throw new UnsupportedOperationException(SensorContactMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The id is fixed for the class, so every instance leads to the same destination whatever
      // the contact mode.
      return R.id.action_alarm_device_settings_motion_sensor_settings_to_alarm_door_contact_mode_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SensorContactMode getContactMode() {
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
      ActionAlarmDeviceSettingsMotionSensorSettingsToAlarmDoorContactModeFragment that = (ActionAlarmDeviceSettingsMotionSensorSettingsToAlarmDoorContactModeFragment) object;
      // Key presence is compared first, then the modes with null handled on either side, then the
      // action id; all three must match.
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
      // Example: with no stored mode the mode term is 0, so result becomes 31 * 1 + 0 = 31, then
      // 31 * 31 + actionId = 961 + actionId.
      int result = 1;
      result = 31 * result + (getContactMode() != null ? getContactMode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The text shows the numeric action id, not its resource name.
      return "ActionAlarmDeviceSettingsMotionSensorSettingsToAlarmDoorContactModeFragment(actionId=" + getActionId() + "){"
          + "contactMode=" + getContactMode()
          + "}";
    }
  }
}
