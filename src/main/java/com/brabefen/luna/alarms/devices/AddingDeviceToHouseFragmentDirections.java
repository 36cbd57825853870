/*
 * Builds the navigation directions that lead out of the adding-device-to-house screen. Two actions
 * carry no arguments and go to this screen's own destinations, and the global setup-device action
 * is forwarded to NavAlarmDeviceSetupDirections. Only the armed-alarm error action carries an
 * argument. Its class stores alarmId in argumentMap; getArguments copies it into a Bundle under
 * the same key, and equals, hashCode and toString read it through getAlarmId.
 */
package com.brabefen.luna.alarms.devices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

import java.util.HashMap;

public class AddingDeviceToHouseFragmentDirections {
  @NonNull
  public static ActionAddingDeviceToHouseToErrorAlarmIsArmed actionAddingDeviceToHouseToErrorAlarmIsArmed(
      @NonNull String alarmId) {
    // The caller must supply alarmId; the constructor throws IllegalArgumentException on null
    // because Java does not enforce @NonNull at runtime.
    return new ActionAddingDeviceToHouseToErrorAlarmIsArmed(alarmId);
  }

  @NonNull
  public static NavDirections actionSettingUpDeviceFragmentToDeviceSetupCompleted() {
    // No arguments are needed, so an ActionOnlyNavDirections holding only the action id is enough.
    return new ActionOnlyNavDirections(R.id.action_setting_up_device_fragment_to_device_setup_completed);
  }

  @NonNull
  public static NavDirections actionSettingUpDeviceFragmentToErrorAddingDeviceToHouses() {
    return new ActionOnlyNavDirections(R.id.action_setting_up_device_fragment_to_error_adding_device_to_houses);
  }

  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String alarmId) {
    // Forwards to the graph-level builder, so this screen yields the same
    // ActionGlobalSetupDeviceFragment as the other screens here; unlike the armed-error action,
    // alarmId may be null.
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(alarmId);
  }

  public static class ActionAddingDeviceToHouseToErrorAlarmIsArmed implements NavDirections {
    /**
     * Raw map keyed by argument name; it holds "alarmId" once the constructor returns.
     */
    public final HashMap argumentMap = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionAddingDeviceToHouseToErrorAlarmIsArmed(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("alarmId", alarmId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionAddingDeviceToHouseToErrorAlarmIsArmed setAlarmId(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      // Replaces the earlier value and returns this so setter calls can be chained.
      this.argumentMap.put("alarmId", alarmId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Copies the value only when the key is present, so a removed key yields an empty Bundle
      // rather than a null entry.
      if (argumentMap.containsKey("alarmId")) {
        String alarmId = (String) argumentMap.get("alarmId");
        __outBundle.putString("alarmId", alarmId);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_adding_device_to_house_to_error_alarm_is_armed;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmId() {
      // Unchecked cast of whatever was stored; the constructor and setter only ever store non-null
      // strings.
      return (String) argumentMap.get("alarmId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAddingDeviceToHouseToErrorAlarmIsArmed that = (ActionAddingDeviceToHouseToErrorAlarmIsArmed) object;
      // Compares key presence first, then the alarmId values, then the action ids; two actions
      // holding equal alarmId strings are equal.
      if (argumentMap.containsKey("alarmId") != that.argumentMap.containsKey("alarmId")) {
        return false;
      }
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
      // Mixes the alarmId hash h with the action id a as 31*(31*1+h)+a = 961+31h+a, so equal
      // objects give equal hashes.
      result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Produces a string such as
      // "ActionAddingDeviceToHouseToErrorAlarmIsArmed(actionId=<id>){alarmId=abc}" for logging.
      return "ActionAddingDeviceToHouseToErrorAlarmIsArmed(actionId=" + getActionId() + "){"
          + "alarmId=" + getAlarmId()
          + "}";
    }
  }
}
