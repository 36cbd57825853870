/*
 * Navigation directions for the global action that opens the device setup fragment, carrying one
 * nullable String argument named "device". The factory builds an action object that keeps its
 * arguments in a map. getArguments copies them into a Bundle for navigation, and equals and
 * hashCode compare the device value and the action id, so two actions with the same device are
 * interchangeable.
 */
package com.brabefen.luna;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class NavAlarmDeviceSetupDirections {
  @NonNull
  public static ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String device) {
    return new ActionGlobalSetupDeviceFragment(device);
  }

  public static class ActionGlobalSetupDeviceFragment implements NavDirections {
    /**
     * Maps argument name to value. The constructor puts "device" even when it is null, so the key
     * is present on every constructed instance.
     */
    public final HashMap arguments = new HashMap();

    public ActionGlobalSetupDeviceFragment(@Nullable String device) {
      this.arguments.put("device", device);
    }

    @NonNull
    public ActionGlobalSetupDeviceFragment setDevice(@Nullable String device) {
      this.arguments.put("device", device);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // A null device is still copied, ending up as a null String entry in the Bundle rather than
      // a missing key.
      if (arguments.containsKey("device")) {
        String device = (String) arguments.get("device");
        __result.putString("device", device);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_setup_device_fragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getDevice() {
      return (String) arguments.get("device");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalSetupDeviceFragment that = (ActionGlobalSetupDeviceFragment) object;
      // Key presence is compared first. For instances built through the constructor this check
      // passes, and the value comparison below decides.
      if (arguments.containsKey("device") != that.arguments.containsKey("device")) {
        return false;
      }
      if (getDevice() != null ? !getDevice().equals(that.getDevice()) : that.getDevice() != null) {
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
      // Uses the 31-multiplier scheme. For example, device "a" (hash 97) gives 31*1+97 = 128, and
      // the result is then 31*128 + the action id.
      result = 31 * result + (getDevice() != null ? getDevice().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalSetupDeviceFragment(actionId=" + getActionId() + "){"
          + "device=" + getDevice()
          + "}";
    }
  }
}
