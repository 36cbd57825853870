/*
 * Builds the navigation requests a hub settings screen can hand to a NavController. It defines
 * three actions locally and seven global actions whose construction is passed unchanged to
 * NavDeviceSettingsDirections. The two local actions without arguments use
 * ActionOnlyNavDirections, which pairs an action id with an empty argument Bundle. The volume
 * action returns the nested class instead. That class keeps its VolumeOption in a map until
 * getArguments turns it into the Bundle the destination reads.
 */
package com.brabefen.luna.alarms.deviceSettings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;
import com.brabefen.luna.R;
import com.brabefen.luna.alarms.VolumeOption;

import java.io.Serializable;
import java.util.HashMap;

public class AlarmHubSettingsFragmentDirections {
  @NonNull
  public static NavDirections actionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsFactoryResetInit(

  ) {
    // The destination receives an empty argument Bundle from this action.
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_hub_settings_to_alarm_device_settings_factory_reset_init);
  }

  /**
   * Unlike the other local actions, this returns the concrete nested type, so callers can still
   * chain setVolumeType on it before navigating.
   */
  @NonNull
  public static ActionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsHubVolume actionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsHubVolume(
      @NonNull VolumeOption volumeType) {
    return new ActionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsHubVolume(volumeType);
  }

  @NonNull
  public static NavDirections actionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsNetworkSettings(

  ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_hub_settings_to_alarm_device_settings_network_settings);
  }

  /**
   * From here on the methods only forward to NavDeviceSettingsDirections, so the action ids and
   * argument handling of these global actions come from that class, not this one.
   */
  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings(

  ) {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  /**
   * The result keeps NavDeviceSettingsDirections' own nested type, so any setters it offers stay
   * callable.
   */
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
   * Holds one required VolumeOption under the key "volumeType". That map is the single store read
   * by the getter, getArguments, equals, hashCode and toString.
   */
  public static class ActionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsHubVolume implements NavDirections {
    /**
     * The key "volumeType" must be spelled the same in every put, get and containsKey, because
     * getArguments copies only keys it actually finds here.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsHubVolume(@NonNull VolumeOption volumeType) {
      // @NonNull is not enforced at runtime, so this check turns a null into an immediate
      // IllegalArgumentException instead of a Bundle with no usable value.
      if (volumeType == null) {
        throw new IllegalArgumentException("Argument \"volumeType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("volumeType", volumeType);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsHubVolume setVolumeType(
        @NonNull VolumeOption volumeType) {
      if (volumeType == null) {
        throw new IllegalArgumentException("Argument \"volumeType\" is marked as non-null but was passed a null value.");
      }
      // Replaces the value stored by the constructor and returns this, so calls can be chained.
      this.arguments.put("volumeType", volumeType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("volumeType")) {
        VolumeOption volumeType = (VolumeOption) arguments.get("volumeType");
        // The type test runs on VolumeOption.class rather than on the value, so the branch taken
        // is fixed for the type. A null value is stored as a null Parcelable whatever the type is.
        if (Parcelable.class.isAssignableFrom(VolumeOption.class) || volumeType == null) {
          __result.putParcelable("volumeType", Parcelable.class.cast(volumeType));
        } else if (Serializable.class.isAssignableFrom(VolumeOption.class)) {
          // An enum type is Serializable, so if VolumeOption is an enum and not Parcelable, its
          // values take this branch.
          __result.putSerializable("volumeType", Serializable.class.cast(volumeType));
        } else {
          // Reached only when the type is neither Parcelable nor Serializable, and then on every
          // call that has the key.
          throw new UnsupportedOperationException(VolumeOption.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_alarm_device_settings_hub_settings_to_alarm_device_settings_hub_volume;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VolumeOption getVolumeType() {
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
      ActionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsHubVolume that = (ActionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsHubVolume) object;
      // Key presence is compared first, so a map holding null still differs from a map lacking the
      // key, even though getVolumeType returns null for both.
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
      // With action id a and volume hash h: result = 31 * (31 * 1 + h) + a = 961 + 31h + a. A null
      // volume gives 961 + a. Equal objects match on both values and so get equal hashes.
      result = 31 * result + (getVolumeType() != null ? getVolumeType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id and the current volume, or null when the key is absent.
      return "ActionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsHubVolume(actionId=" + getActionId() + "){"
          + "volumeType=" + getVolumeType()
          + "}";
    }
  }
}
