/*
 * Navigation actions for the disconnect-device screen. The global actions, including one back to
 * this same screen, forward to NavDeviceSettingsDirections. The one local action opens the
 * affected-users warning screen through its own NavDirections class. That class keeps its single
 * required deviceId in a HashMap, writes it to a Bundle only when navigation asks for arguments,
 * and bases equality and hashing on both the id and the fixed action id.
 */
package com.brabefen.luna.alarms.deviceSettings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;
import com.brabefen.luna.R;

import java.util.HashMap;

public class DisconnectDeviceFragmentDirections {
  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings() {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  /**
   * The non-null device id is passed through unchanged as the action's argument.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String deviceId) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(deviceId);
  }

  /**
   * Global action leading to this very screen, forwarded like the others.
   */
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
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String deviceId) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(deviceId);
  }

  /**
   * The only local action; the device id is stored in the returned action object, which rejects
   * null.
   */
  @NonNull
  public static ActionDeviceSettingsDisconnectDeviceToDisconnectDeviceWarnAffectedUsersFragment actionDeviceSettingsDisconnectDeviceToDisconnectDeviceWarnAffectedUsersFragment(
      @NonNull String deviceId) {
    return new ActionDeviceSettingsDisconnectDeviceToDisconnectDeviceWarnAffectedUsersFragment(deviceId);
  }

  /**
   * Action holding the deviceId argument for the warning screen; setDeviceId returns this so it
   * can be chained after the factory call.
   */
  public static class ActionDeviceSettingsDisconnectDeviceToDisconnectDeviceWarnAffectedUsersFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * deviceId is required, so a null throws IllegalArgumentException before anything is stored.
     */
    public ActionDeviceSettingsDisconnectDeviceToDisconnectDeviceWarnAffectedUsersFragment(
        @NonNull String deviceId) {
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceId", deviceId);
    }

    @NonNull
    public ActionDeviceSettingsDisconnectDeviceToDisconnectDeviceWarnAffectedUsersFragment setDeviceId(
        @NonNull String deviceId) {
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceId", deviceId);
      return this;
    }

    /**
     * Builds a fresh Bundle on each call from the current map, so a later setDeviceId is reflected
     * in what navigation receives.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("deviceId")) {
        String deviceId = (String) arguments.get("deviceId");
        __result.putString("deviceId", deviceId);
      }
      return __result;
    }

    /**
     * The action id is fixed for this class and is not stored in the argument map.
     */
    @Override
    public int getActionId() {
      return R.id.action_device_settings_disconnect_device_to_disconnectDeviceWarnAffectedUsersFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceId() {
      return (String) arguments.get("deviceId");
    }

    /**
     * Equal only when key presence, deviceId value and action id all match.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDeviceSettingsDisconnectDeviceToDisconnectDeviceWarnAffectedUsersFragment that = (ActionDeviceSettingsDisconnectDeviceToDisconnectDeviceWarnAffectedUsersFragment) object;
      if (arguments.containsKey("deviceId") != that.arguments.containsKey("deviceId")) {
        return false;
      }
      if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * result = 31*(31 + h) + actionId, where h is the deviceId hash; for h = 0 this is 961 +
     * actionId.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Puts the action id in parentheses ahead of the braced argument list.
     */
    @Override
    public String toString() {
      return "ActionDeviceSettingsDisconnectDeviceToDisconnectDeviceWarnAffectedUsersFragment(actionId=" + getActionId() + "){"
          + "deviceId=" + getDeviceId()
          + "}";
    }
  }
}
