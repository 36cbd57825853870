/*
 * Holds the device location screen's single boolean argument, inDeviceSettings, in a raw HashMap,
 * and converts it to and from a Bundle or a SavedStateHandle. Every conversion falls back to true
 * when the key is absent, so fromBundle and fromSavedStateHandle always produce an instance with
 * the key set. Builder works on its own copy of an existing instance's map, so one value can
 * change without altering the original.
 */
package com.brabefen.luna.alarms.devices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DeviceLocationFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  public final HashMap arguments = new HashMap();

  public DeviceLocationFragmentArgs() {
  }

  public DeviceLocationFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to argumentsMap do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DeviceLocationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DeviceLocationFragmentArgs __result = new DeviceLocationFragmentArgs();
    // Sets the class loader before the bundle is read, so its contents can be unparcelled with
    // this app's classes.
    bundle.setClassLoader(DeviceLocationFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("inDeviceSettings")) {
      boolean inDeviceSettings;
      inDeviceSettings = bundle.getBoolean("inDeviceSettings");
      __result.arguments.put("inDeviceSettings", inDeviceSettings);
    } else {
      // Default when the caller passed no value: a bundle without the key yields inDeviceSettings
      // = true.
      __result.arguments.put("inDeviceSettings", true);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DeviceLocationFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DeviceLocationFragmentArgs __result = new DeviceLocationFragmentArgs();
    if (savedStateHandle.contains("inDeviceSettings")) {
      boolean inDeviceSettings;
      // The stored object is unboxed to boolean here, so a null stored under this key would throw
      // NullPointerException.
      inDeviceSettings = savedStateHandle.get("inDeviceSettings");
      __result.arguments.put("inDeviceSettings", inDeviceSettings);
    } else {
      __result.arguments.put("inDeviceSettings", true);
    }
    return __result;
  }

  public boolean getInDeviceSettings() {
    return (boolean) arguments.get("inDeviceSettings");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("inDeviceSettings")) {
      boolean inDeviceSettings = (boolean) arguments.get("inDeviceSettings");
      __result.putBoolean("inDeviceSettings", inDeviceSettings);
    } else {
      // The key is always written: an instance whose map lacks it, such as new
      // DeviceLocationFragmentArgs(), produces a bundle with inDeviceSettings = true.
      __result.putBoolean("inDeviceSettings", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("inDeviceSettings")) {
      boolean inDeviceSettings = (boolean) arguments.get("inDeviceSettings");
      __result.set("inDeviceSettings", inDeviceSettings);
    } else {
      __result.set("inDeviceSettings", true);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DeviceLocationFragmentArgs that = (DeviceLocationFragmentArgs) object;
    // Presence of the key must match on both sides before the values are compared.
    if (arguments.containsKey("inDeviceSettings") != that.arguments.containsKey("inDeviceSettings")) {
      return false;
    }
    if (getInDeviceSettings() != that.getInDeviceSettings()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the flag into an initial 1 as 1 or 0, giving 32 for true and 31 for false.
    result = 31 * result + (getInDeviceSettings() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DeviceLocationFragmentArgs{"
        + "inDeviceSettings=" + getInDeviceSettings()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("unchecked")
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull DeviceLocationFragmentArgs original) {
      // Copies the original's entries. build passes the map to a constructor that copies them
      // again, so changes made to the builder after build do not affect the built instance.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public DeviceLocationFragmentArgs build() {
      DeviceLocationFragmentArgs result = new DeviceLocationFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setInDeviceSettings(boolean inDeviceSettings) {
      this.arguments.put("inDeviceSettings", inDeviceSettings);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getInDeviceSettings() {
      return (boolean) arguments.get("inDeviceSettings");
    }
  }
}
