/*
 * Builds the NavDirections objects that the siren settings screen hands to the navigation
 * controller. Most of the static factories forward to NavDeviceSettingsDirections, so the global
 * device settings actions keep one definition shared by several screens. One action is local to
 * this screen, and its nested class carries a VolumeOption to the hub volume screen. That value
 * sits in a map until navigation, when getArguments copies it into a Bundle under the same key.
 */
package com.brabefen.luna.alarms.deviceSettings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;
import com.brabefen.luna.R;
import com.brabefen.luna.alarms.VolumeOption;

import java.io.Serializable;
import java.util.HashMap;

public class SirenSettingsFragmentDirections {
  @NonNull
  public static ActionAlarmDeviceSettingsSirenSettingsToAlarmDeviceSettingsHubVolume actionAlarmDeviceSettingsSirenSettingsToAlarmDeviceSettingsHubVolume(
      @NonNull VolumeOption volumeType) {
    // Construction rejects a null volume type, so a new action always starts with a volumeType
    // entry in its map.
    return new ActionAlarmDeviceSettingsSirenSettingsToAlarmDeviceSettingsHubVolume(volumeType);
  }

  /**
   * This only forwards to the shared directions class, so the action id and its arguments come
   * from that one definition.
   */
  @NonNull
  public static NavDirections actionGlobalDeviceSettingsEditDeviceName() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceName();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalDeviceSettingsEditDeviceLocation actionGlobalDeviceSettingsEditDeviceLocation(
      ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceLocation();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String libraryId) {
    // The library id is passed through unchanged; the method does no null check of its own.
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(libraryId);
  }

  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings() {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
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
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String alarmDeviceNativeId) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(alarmDeviceNativeId);
  }

  public static class ActionAlarmDeviceSettingsSirenSettingsToAlarmDeviceSettingsHubVolume implements NavDirections {
    /**
     * This raw map is the single store that the setter, getArguments, getVolumeType, equals and
     * hashCode all read, and "volumeType" is its only key.
     */
    public final HashMap arguments = new HashMap();

    public ActionAlarmDeviceSettingsSirenSettingsToAlarmDeviceSettingsHubVolume(
        @NonNull VolumeOption volumeType) {
      // @NonNull is not enforced at runtime, so this explicit check is what turns a null argument
      // into an IllegalArgumentException.
      if (volumeType == null) {
        throw new IllegalArgumentException("Argument \"volumeType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("volumeType", volumeType);
    }

    /**
     * Replaces the stored value and returns the same instance, so calls can be chained onto the
     * constructor.
     */
    @NonNull
    public ActionAlarmDeviceSettingsSirenSettingsToAlarmDeviceSettingsHubVolume setVolumeType(
        @NonNull VolumeOption volumeType) {
      if (volumeType == null) {
        throw new IllegalArgumentException("Argument \"volumeType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("volumeType", volumeType);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changing the returned Bundle does not change the
      // map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("volumeType")) {
        VolumeOption volumeType = (VolumeOption) arguments.get("volumeType");
        // The branch is chosen from the VolumeOption type, not from the value. If the type
        // implements Parcelable, the value goes in with putParcelable. A null value also takes
        // this branch, because casting null succeeds. Otherwise a Serializable type, which
        // includes any enum, uses putSerializable. Any other type throws.
        if (Parcelable.class.isAssignableFrom(VolumeOption.class) || volumeType == null) {
          __result.putParcelable("volumeType", Parcelable.class.cast(volumeType));
        } else if (Serializable.class.isAssignableFrom(VolumeOption.class)) {
          __result.putSerializable("volumeType", Serializable.class.cast(volumeType));
        } else {
          throw new UnsupportedOperationException(VolumeOption.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The id comes from the R resource class, and equals and hashCode use it together with the
      // argument.
      return R.id.action_alarm_device_settings_siren_settings_to_alarm_device_settings_hub_volume;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VolumeOption getVolumeType() {
      // The cast is unchecked. Both the constructor and the setter store a non-null VolumeOption
      // under this key.
      return (VolumeOption) arguments.get("volumeType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAlarmDeviceSettingsSirenSettingsToAlarmDeviceSettingsHubVolume that = (ActionAlarmDeviceSettingsSirenSettingsToAlarmDeviceSettingsHubVolume) object;
      // Two actions are equal only if both have the key or both lack it, their volume values are
      // equal or both null, and their action ids match.
      if (arguments.containsKey("volumeType") != that.arguments.containsKey("volumeType")) {
        return false;
      }
      if (getVolumeType() != null ? !getVolumeType().equals(that.getVolumeType()) : that.getVolumeType() != null) {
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
      // Hashing uses the same two fields as equals, so equal actions get equal hashes. With a null
      // volume the result is 31 * (31 * 1 + 0) + actionId.
      result = 31 * result + (getVolumeType() != null ? getVolumeType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAlarmDeviceSettingsSirenSettingsToAlarmDeviceSettingsHubVolume(actionId=" + getActionId() + "){"
          + "volumeType=" + getVolumeType()
          + "}";
    }
  }
}
