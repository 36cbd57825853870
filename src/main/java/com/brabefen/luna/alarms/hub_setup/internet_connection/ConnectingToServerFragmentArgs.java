/*
 * Carries the one required navigation argument, a boolean stored under the key isInDeviceSettings,
 * into the connecting-to-server screen. The values live in an untyped HashMap keyed by argument
 * name. fromBundle and fromSavedStateHandle fill that map from incoming state and reject a missing
 * key, while toBundle and toSavedStateHandle write it back out. Builder collects values in its own
 * map, and build copies them into a new instance. equals, hashCode and toString all read through
 * the getter.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ConnectingToServerFragmentArgs implements NavArgs {
  @SuppressWarnings("MismatchedReadAndWriteOfArray")
  public final HashMap arguments = new HashMap();

  public ConnectingToServerFragmentArgs() {
  }

  /**
   * Copies the given map's entries, so later changes to argumentsMap do not reach this instance.
   */
  public ConnectingToServerFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ConnectingToServerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ConnectingToServerFragmentArgs __result = new ConnectingToServerFragmentArgs();
    // Set before any read, so values in the bundle that need class lookup resolve against the
    // app's classes.
    bundle.setClassLoader(ConnectingToServerFragmentArgs.class.getClassLoader());
    // The argument has no default, so a missing key is an error rather than a silent false.
    if (bundle.containsKey("isInDeviceSettings")) {
      boolean isInDeviceSettings;
      isInDeviceSettings = bundle.getBoolean("isInDeviceSettings");
      __result.arguments.put("isInDeviceSettings", isInDeviceSettings);
    } else {
      throw new IllegalArgumentException("Required argument \"isInDeviceSettings\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ConnectingToServerFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ConnectingToServerFragmentArgs __result = new ConnectingToServerFragmentArgs();
    if (savedStateHandle.contains("isInDeviceSettings")) {
      boolean isInDeviceSettings;
      // The stored value is unboxed here; a key that is present but mapped to null throws
      // NullPointerException.
      isInDeviceSettings = savedStateHandle.get("isInDeviceSettings");
      __result.arguments.put("isInDeviceSettings", isInDeviceSettings);
    } else {
      throw new IllegalArgumentException("Required argument \"isInDeviceSettings\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsInDeviceSettings() {
    // Unboxes the stored Boolean; if the map lacks the key, as with an instance made by the
    // no-argument constructor, this throws NullPointerException.
    return (boolean) arguments.get("isInDeviceSettings");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // A key that is absent from the map is left out, so an empty instance yields an empty Bundle
    // rather than false.
    if (arguments.containsKey("isInDeviceSettings")) {
      boolean isInDeviceSettings = (boolean) arguments.get("isInDeviceSettings");
      __result.putBoolean("isInDeviceSettings", isInDeviceSettings);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isInDeviceSettings")) {
      boolean isInDeviceSettings = (boolean) arguments.get("isInDeviceSettings");
      __result.set("isInDeviceSettings", isInDeviceSettings);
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
    ConnectingToServerFragmentArgs that = (ConnectingToServerFragmentArgs) object;
    // Presence is compared first, so two instances differ when only one of them holds the key.
    if (arguments.containsKey("isInDeviceSettings") != that.arguments.containsKey("isInDeviceSettings")) {
      return false;
    }
    if (getIsInDeviceSettings() != that.getIsInDeviceSettings()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Starts from 1 and folds in the flag as 1 or 0: true gives 31*1+1 = 32, and false gives 31.
    result = 31 * result + ((getIsInDeviceSettings() ? 1 : 0));
    return result;
  }

  @Override
  public String toString() {
    return "ConnectingToServerFragmentArgs{"
        + "isInDeviceSettings=" + getIsInDeviceSettings()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    public final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's map, so one value can be changed without
     * touching the original.
     */
    public Builder(@NonNull ConnectingToServerFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(boolean isInDeviceSettings) {
      this.arguments.put("isInDeviceSettings", isInDeviceSettings);
    }

    @NonNull
    public ConnectingToServerFragmentArgs build() {
      // The constructor copies the map, so later setter calls on this Builder do not alter
      // instances already built.
      ConnectingToServerFragmentArgs result = new ConnectingToServerFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsInDeviceSettings(boolean isInDeviceSettings) {
      this.arguments.put("isInDeviceSettings", isInDeviceSettings);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsInDeviceSettings() {
      return (boolean) arguments.get("isInDeviceSettings");
    }
  }
}
