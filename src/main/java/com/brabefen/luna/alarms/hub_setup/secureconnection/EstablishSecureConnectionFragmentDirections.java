/*
 * Navigation actions leaving the establish-secure-connection screen. The success and error actions
 * carry no arguments and are built from their resource ids. The connecting-to-server action has
 * its own NavDirections class because it must pass isInDeviceSettings. That class stores the flag
 * in a map, turns it into a Bundle for the navigator, and bases equality, hashing and its string
 * form on the flag and the action id. The three global actions forward to
 * NavAlarmHubSetupXmlDirections.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

import java.util.HashMap;

public class EstablishSecureConnectionFragmentDirections {
  @NonNull
  public static NavDirections actionEstablishSecureConnectionToInternetToHubSuccessfullySetup() {
    return new ActionOnlyNavDirections(R.id.action_establish_secure_connection_to_internet_to_hub_successfully_setup);
  }

  @NonNull
  public static NavDirections actionEstablishSecureConnectionToEstablishSecureConnectionError() {
    return new ActionOnlyNavDirections(R.id.action_establish_secure_connection_to_establish_secure_connection_error);
  }

  @NonNull
  public static ActionEstablishSecureConnectionToConnectingToServer actionEstablishSecureConnectionToConnectingToServer(
      boolean isInDeviceSettings) {
    return new ActionEstablishSecureConnectionToConnectingToServer(isInDeviceSettings);
  }

  @NonNull
  public static NavDirections actionGlobalPositionAlarmHub() {
    return NavAlarmHubSetupXmlDirections.actionGlobalPositionAlarmHub();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
  }

  @NonNull
  public static NavDirections actionGlobalButtonConfigSelection() {
    return NavAlarmHubSetupXmlDirections.actionGlobalButtonConfigSelection();
  }

  /**
   * Every instance holds isInDeviceSettings from construction on, which the getter's unboxing and
   * equals depend on.
   */
  public static class ActionEstablishSecureConnectionToConnectingToServer implements NavDirections {
    /**
     * Argument name mapped to its boxed value. The same string is the key put into the Bundle.
     */
    public final HashMap arguments = new HashMap();

    public ActionEstablishSecureConnectionToConnectingToServer(boolean isInDeviceSettings) {
      this.arguments.put("isInDeviceSettings", isInDeviceSettings);
    }

    @NonNull
    public ActionEstablishSecureConnectionToConnectingToServer setIsInDeviceSettings(
        boolean isInDeviceSettings) {
      this.arguments.put("isInDeviceSettings", isInDeviceSettings);
      // Returning this lets a caller adjust the flag inline before navigating.
      return this;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key is always present because the constructor stores it, so the resulting Bundle
      // always holds exactly one boolean.
      if (arguments.containsKey("isInDeviceSettings")) {
        boolean isInDeviceSettings = (boolean) arguments.get("isInDeviceSettings");
        __result.putBoolean("isInDeviceSettings", isInDeviceSettings);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_establish_secure_connection_to_connecting_to_server;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsInDeviceSettings() {
      // Unboxes the stored Boolean written by the constructor or setIsInDeviceSettings.
      return (boolean) arguments.get("isInDeviceSettings");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      ActionEstablishSecureConnectionToConnectingToServer that = (ActionEstablishSecureConnectionToConnectingToServer) object;
      if (arguments.containsKey("isInDeviceSettings") != that.arguments.containsKey("isInDeviceSettings")) {
        return false;
      }
      if (getIsInDeviceSettings() != that.getIsInDeviceSettings()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Worked example: a false flag gives 31*1+0 = 31, then 31*31 + actionId = 961 + actionId.
      // These are the values equals checks, keeping hashCode consistent with it.
      result = 31 * result + (getIsInDeviceSettings()? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionEstablishSecureConnectionToConnectingToServer(actionId=" + getActionId() + "){"
          + "isInDeviceSettings=" + getIsInDeviceSettings()
          + "}";
    }
  }
}
