/*
 * Navigation directions out of the security-area chooser. One action leads to the device location
 * screen and takes one optional boolean argument; the other is the shared global setup-device
 * action. The action class puts inDeviceSettings into argumentMap only after setInDeviceSettings
 * is called. getArguments and getInDeviceSettings both read a missing key as false, so a fresh
 * action and one set to false give the same Bundle and getter value.
 */
package com.brabefen.luna.alarms.devices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

import java.util.HashMap;

public class ChooseSecurityAreaFragmentDirections {
  @NonNull
  public static ActionSecurityAreaFragmentToDeviceLocationFragment actionSecurityAreaFragmentToDeviceLocationFragment(
      ) {
    // Starts with no arguments stored; chain setInDeviceSettings to set the flag.
    return new ActionSecurityAreaFragmentToDeviceLocationFragment();
  }

  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String alarmId) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(alarmId);
  }

  public static class ActionSecurityAreaFragmentToDeviceLocationFragment implements NavDirections {
    public final HashMap argumentMap = new HashMap();

    public ActionSecurityAreaFragmentToDeviceLocationFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSecurityAreaFragmentToDeviceLocationFragment setInDeviceSettings(
        boolean inDeviceSettings) {
      // The boolean is autoboxed into the raw map, and later reads unbox it with a cast.
      this.argumentMap.put("inDeviceSettings", inDeviceSettings);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (argumentMap.containsKey("inDeviceSettings")) {
        boolean inDeviceSettings = (boolean) argumentMap.get("inDeviceSettings");
        __outBundle.putBoolean("inDeviceSettings", inDeviceSettings);
      } else {
        // Writes false when the flag was never set, so the Bundle always contains the key.
        __outBundle.putBoolean("inDeviceSettings", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_security_area_fragment_to_device_location_fragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getInDeviceSettings() {
      // The short-circuit keeps the cast from unboxing null when the key is absent.
      return argumentMap.containsKey("inDeviceSettings") && (boolean) argumentMap.get("inDeviceSettings");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSecurityAreaFragmentToDeviceLocationFragment that = (ActionSecurityAreaFragmentToDeviceLocationFragment) object;
      // Key presence is compared before the value, so a fresh action and one built with
      // setInDeviceSettings(false) are unequal even though their Bundles match.
      if (argumentMap.containsKey("inDeviceSettings") != that.argumentMap.containsKey("inDeviceSettings")) {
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
      // Hashes only the getter value: true with action id a gives 31*(31+1)+a = 992+a, while unset
      // and false both give 961+a, which is allowed because unequal objects may share a hash.
      result = 31 * result + (getInDeviceSettings() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSecurityAreaFragmentToDeviceLocationFragment(actionId=" + getActionId() + "){"
          + "inDeviceSettings=" + getInDeviceSettings()
          + "}";
    }
  }
}
