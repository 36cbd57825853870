/*
 * Navigation actions leaving the connection-type selection screen. The ethernet and hub-success
 * actions carry no arguments and are built straight from their resource ids. The Wi-Fi action
 * needs its own NavDirections class because it passes the isInDeviceSettings boolean. That class
 * keeps its argument in a map, copies it into a Bundle when asked, and compares, hashes and prints
 * by argument and action id. The three global actions delegate to NavAlarmHubSetupXmlDirections.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

import java.util.HashMap;

public class SelectInternetConnectionTypeFragmentDirections {
  @NonNull
  public static NavDirections actionSelectInternetConnectionTypeToConnectEthernetCableFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_select_internet_connection_type_to_connectEthernetCableFragment);
  }

  @NonNull
  public static ActionSelectInternetConnectionTypeToConnectToWiFi actionSelectInternetConnectionTypeToConnectToWiFi(
      boolean isInDeviceSettings) {
    return new ActionSelectInternetConnectionTypeToConnectToWiFi(isInDeviceSettings);
  }

  @NonNull
  public static NavDirections actionSelectInternetConnectionTypeToToHubSuccessfullySetup() {
    return new ActionOnlyNavDirections(R.id.action_select_internet_connection_type_to_to_hub_successfully_setup);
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
   * The constructor always stores isInDeviceSettings, so the getter, the Bundle conversion and
   * equals all find the key present.
   */
  public static class ActionSelectInternetConnectionTypeToConnectToWiFi implements NavDirections {
    /**
     * Raw map of argument name to boxed value. Each key doubles as the Bundle key written in
     * getArguments.
     */
    public final HashMap arguments = new HashMap();

    public ActionSelectInternetConnectionTypeToConnectToWiFi(
        boolean isInDeviceSettings) {
      this.arguments.put("isInDeviceSettings", isInDeviceSettings);
    }

    @NonNull
    public ActionSelectInternetConnectionTypeToConnectToWiFi setIsInDeviceSettings(
        boolean isInDeviceSettings) {
      this.arguments.put("isInDeviceSettings", isInDeviceSettings);
      // Returns this so the value can be changed in a chain before the directions are passed to
      // navigation.
      return this;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The guard would leave the Bundle empty if the key were missing. Since the constructor
      // always sets it, the boolean is always written.
      if (arguments.containsKey("isInDeviceSettings")) {
        boolean isInDeviceSettings = (boolean) arguments.get("isInDeviceSettings");
        __result.putBoolean("isInDeviceSettings", isInDeviceSettings);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_select_internet_connection_type_to_connectToWiFi;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsInDeviceSettings() {
      // The cast unboxes the Boolean put there by the constructor or the setter.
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

      ActionSelectInternetConnectionTypeToConnectToWiFi that = (ActionSelectInternetConnectionTypeToConnectToWiFi) object;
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
      // Worked example: with isInDeviceSettings true, result is 31*1+1 = 32, then 31*32 + actionId
      // = 992 + actionId. This uses the same two values equals compares, so equal objects hash
      // alike.
      result = 31 * result + (getIsInDeviceSettings()? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSelectInternetConnectionTypeToConnectToWiFi(actionId=" + getActionId() + "){"
          + "isInDeviceSettings=" + getIsInDeviceSettings()
          + "}";
    }
  }
}
