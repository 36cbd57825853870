/*
 * Supplies the navigation actions that lead away from the hub-choosing screen. Each static method
 * returns a NavDirections object that pairs an action id with an argument Bundle for the
 * navigation controller. Actions without arguments use ActionOnlyNavDirections. The two nested
 * classes keep their arguments in a HashMap keyed by argument name and copy them into a Bundle
 * only when getArguments is called. The global setup action is delegated to
 * NavAlarmDeviceSetupDirections, so its id and arguments come from there. Two nested-class
 * instances compare equal when their argument values and action id match.
 */
package com.brabefen.luna.alarms.devices.choosehub;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

import java.util.HashMap;

public class ChooseHubFragmentDirections {
  @NonNull
  public static NavDirections actionChooseHubFragmentToChooseSecurityAreaFragment() {
    return new ActionOnlyNavDirections(R.id.action_choose_hub_fragment_to_choose_security_area_fragment);
  }

  @NonNull
  public static ActionChooseHubFragmentToDeviceLocationFragment actionChooseHubFragmentToDeviceLocationFragment(
      ) {
    return new ActionChooseHubFragmentToDeviceLocationFragment();
  }

  @NonNull
  public static ActionChooseHubFragmentToErrorAlarmIsArmed actionChooseHubFragmentToErrorAlarmIsArmed(
      @NonNull String alarmId) {
    return new ActionChooseHubFragmentToErrorAlarmIsArmed(alarmId);
  }

  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String deviceId) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(deviceId);
  }

  /**
   * Action to the device location screen, carrying one optional boolean argument.
   */
  public static class ActionChooseHubFragmentToDeviceLocationFragment implements NavDirections {
    /**
     * Holds only the arguments that were set explicitly, so a missing key means "unset", which is
     * not the same as false; equals relies on this difference.
     */
    public final HashMap argumentValues = new HashMap();

    public ActionChooseHubFragmentToDeviceLocationFragment() {
    }

    @NonNull
    public ActionChooseHubFragmentToDeviceLocationFragment setInDeviceSettings(boolean inDeviceSettings) {
      this.argumentValues.put("inDeviceSettings", inDeviceSettings);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // If inDeviceSettings was never set, the Bundle still gets false, so the receiving screen
      // always finds the key; for example, new
      // ActionChooseHubFragmentToDeviceLocationFragment().getArguments() yields
      // inDeviceSettings=false.
      if (argumentValues.containsKey("inDeviceSettings")) {
        boolean inDeviceSettings = (boolean) argumentValues.get("inDeviceSettings");
        __result.putBoolean("inDeviceSettings", inDeviceSettings);
      } else {
        __result.putBoolean("inDeviceSettings", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_choose_hub_fragment_to_deviceLocationFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getInDeviceSettings() {
      // Boolean.TRUE.equals gives false for a missing key instead of unboxing null and failing.
      return Boolean.TRUE.equals(argumentValues.get("inDeviceSettings"));
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionChooseHubFragmentToDeviceLocationFragment that = (ActionChooseHubFragmentToDeviceLocationFragment) object;
      // An instance whose value was never set and one set to false are unequal here, even though
      // both return false from the getter and have the same hash.
      if (argumentValues.containsKey("inDeviceSettings") != that.argumentValues.containsKey("inDeviceSettings")) {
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
      // Example: with inDeviceSettings true, result becomes 31*1+1 = 32, and the next line gives
      // 31*32 + actionId = 992 + actionId.
      result = 31 * result + (getInDeviceSettings() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionChooseHubFragmentToDeviceLocationFragment(actionId=" + getActionId() + "){"
          + "inDeviceSettings=" + getInDeviceSettings()
          + "}";
    }
  }

  /**
   * Action to the armed-alarm error screen; alarmId is required and is given at construction.
   */
  public static class ActionChooseHubFragmentToErrorAlarmIsArmed implements NavDirections {
    public final HashMap argumentValues = new HashMap();

    public ActionChooseHubFragmentToErrorAlarmIsArmed(@NonNull String alarmId) {
      // The @NonNull annotation is not checked at runtime, so null is rejected here with an
      // IllegalArgumentException.
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      argumentValues.put("alarmId", alarmId);
    }

    @NonNull
    public ActionChooseHubFragmentToErrorAlarmIsArmed setAlarmId(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.argumentValues.put("alarmId", alarmId);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores alarmId, so this key is present unless the public map is
      // changed directly.
      if (argumentValues.containsKey("alarmId")) {
        String alarmId = (String) argumentValues.get("alarmId");
        __result.putString("alarmId", alarmId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_choose_hub_fragment_to_error_alarm_is_armed;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmId() {
      return (String) argumentValues.get("alarmId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionChooseHubFragmentToErrorAlarmIsArmed that = (ActionChooseHubFragmentToErrorAlarmIsArmed) object;
      if (argumentValues.containsKey("alarmId") != that.argumentValues.containsKey("alarmId")) {
        return false;
      }
      // This comparison is null-safe, and two null ids count as equal.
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
      result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionChooseHubFragmentToErrorAlarmIsArmed(actionId=" + getActionId() + "){"
          + "alarmId=" + getAlarmId()
          + "}";
    }
  }
}
