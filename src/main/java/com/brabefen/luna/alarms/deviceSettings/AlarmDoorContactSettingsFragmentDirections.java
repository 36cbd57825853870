/*
 * Supplies the navigation directions available from the door contact settings screen. Two actions
 * are local: one carries a required SensorContactMode to the contact mode screen, and one moves to
 * chime tones with no arguments. All remaining methods forward to NavDeviceSettingsDirections
 * global actions. The nested action class keeps its argument in a map, turns it into a Bundle for
 * the navigation library, and bases equality and hashing on the argument plus the action id.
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

public class AlarmDoorContactSettingsFragmentDirections {
  /**
   * Builds the one action here that carries an argument; a null contactMode is rejected by the
   * action's constructor.
   */
  @NonNull
  public static ActionAlarmDeviceSettingsDoorContactSettingsToAlarmDoorContactModeFragment actionAlarmDeviceSettingsDoorContactSettingsToAlarmDoorContactModeFragment(
      @NonNull SensorContactMode contactMode) {
    return new ActionAlarmDeviceSettingsDoorContactSettingsToAlarmDoorContactModeFragment(contactMode);
  }

  /**
   * ActionOnlyNavDirections sends only the action id and an empty argument set.
   */
  @NonNull
  public static NavDirections actionAlarmDeviceSettingsDoorContactSettingsToDeviceSettingsChangeChimeTones(
      ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_door_contact_settings_to_device_settings_change_chime_tones);
  }

  /**
   * The global actions below are not defined by this screen; each simply returns the shared
   * NavDeviceSettingsDirections result.
   */
  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings(
      ) {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String path) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(path);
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
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea(
      ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String path) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(path);
  }

  /**
   * Navigation action whose only argument, contactMode, is required.
   */
  public static class ActionAlarmDeviceSettingsDoorContactSettingsToAlarmDoorContactModeFragment implements NavDirections {
    /**
     * A raw map that holds arguments by name; "contactMode" is the only key set here.
     */
    public final HashMap arguments = new HashMap();

    public ActionAlarmDeviceSettingsDoorContactSettingsToAlarmDoorContactModeFragment(
        @NonNull SensorContactMode contactMode) {
      // An explicit check is needed because @NonNull is not enforced at runtime; without it, a
      // null would reach the Bundle unnoticed.
      if (contactMode == null) {
        throw new IllegalArgumentException("Argument \"contactMode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMode", contactMode);
    }

    /**
     * Replaces the stored mode and returns this action, so calls can be chained before navigating.
     */
    @NonNull
    public ActionAlarmDeviceSettingsDoorContactSettingsToAlarmDoorContactModeFragment setContactMode(
        @NonNull SensorContactMode contactMode) {
      if (contactMode == null) {
        throw new IllegalArgumentException("Argument \"contactMode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMode", contactMode);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An absent key yields an empty Bundle rather than an error.
      if (arguments.containsKey("contactMode")) {
        SensorContactMode contactMode = (SensorContactMode) arguments.get("contactMode");
        // Branch choice depends on the declared type: a Parcelable type, or a null value, is put
        // as a Parcelable; an enum, which is Serializable but not Parcelable, takes the
        // putSerializable branch.
        if (Parcelable.class.isAssignableFrom(SensorContactMode.class) || contactMode == null) {
          __result.putParcelable("contactMode", Parcelable.class.cast(contactMode));
        } else if (Serializable.class.isAssignableFrom(SensorContactMode.class)) {
          __result.putSerializable("contactMode", Serializable.class.cast(contactMode));
        } else {
          // Reached only when the type is neither Parcelable nor Serializable; this fails at
          // navigation time, not at construction.
          throw new UnsupportedOperationException(SensorContactMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_alarm_device_settings_door_contact_settings_to_alarm_door_contact_mode_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SensorContactMode getContactMode() {
      // Returns null when the key is absent, despite the @NonNull annotation.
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
      ActionAlarmDeviceSettingsDoorContactSettingsToAlarmDoorContactModeFragment that = (ActionAlarmDeviceSettingsDoorContactSettingsToAlarmDoorContactModeFragment) object;
      // Two actions where one has the key and the other does not are unequal, even though both
      // getters would return null.
      if (arguments.containsKey("contactMode") != that.arguments.containsKey("contactMode")) {
        return false;
      }
      // Null-safe comparison: two null modes count as equal; otherwise the mode's own equals
      // decides.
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
      // Example: with mode hash h and action id a, result is 31 × (31 + h) + a; a null mode
      // contributes 0, giving 961 + a.
      result = 31 * result + ((getContactMode() != null ? getContactMode().hashCode() : 0));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAlarmDeviceSettingsDoorContactSettingsToAlarmDoorContactModeFragment(actionId=" + getActionId() + "){"
          + "contactMode=" + getContactMode()
          + "}";
    }
  }
}
