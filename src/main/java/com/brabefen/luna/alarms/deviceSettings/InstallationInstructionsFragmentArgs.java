/*
 * Holds the navigation arguments of the installation-instructions screen: one required
 * deviceSerialNumber string, kept in a raw HashMap under that key. fromBundle and
 * fromSavedStateHandle read and validate it, toBundle and toSavedStateHandle write it back, and
 * Builder creates or copies an instance. Every method uses the same literal key, so renaming it
 * means changing all of them. equals, hashCode and toString consider only that one value.
 */
package com.brabefen.luna.alarms.deviceSettings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class InstallationInstructionsFragmentArgs implements NavArgs {
  /**
   * Untyped map keyed by argument name; getters cast values back to String.
   */
  public final HashMap arguments = new HashMap();

  public InstallationInstructionsFragmentArgs() {
  }

  /**
   * Copies the entries, so later changes to the passed map, such as further Builder setter calls,
   * leave this instance unchanged.
   */
  public InstallationInstructionsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static InstallationInstructionsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    InstallationInstructionsFragmentArgs __result = new InstallationInstructionsFragmentArgs();
    // Makes the bundle unparcel its values with this class's loader.
    bundle.setClassLoader(InstallationInstructionsFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw IllegalArgumentException, each with its
    // own message, and no default is substituted.
    if (bundle.containsKey("deviceSerialNumber")) {
      String deviceSerialNumber;
      deviceSerialNumber = bundle.getString("deviceSerialNumber");
      if (deviceSerialNumber == null) {
        throw new IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("deviceSerialNumber", deviceSerialNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceSerialNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static InstallationInstructionsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    InstallationInstructionsFragmentArgs __result = new InstallationInstructionsFragmentArgs();
    // Applies the same two checks as fromBundle, reading from a SavedStateHandle instead.
    if (savedStateHandle.contains("deviceSerialNumber")) {
      String deviceSerialNumber;
      deviceSerialNumber = savedStateHandle.get("deviceSerialNumber");
      if (deviceSerialNumber == null) {
        throw new IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("deviceSerialNumber", deviceSerialNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceSerialNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    InstallationInstructionsFragmentArgs that = (InstallationInstructionsFragmentArgs) object;
    // Presence is compared first because getDeviceSerialNumber returns null both for an absent key
    // and for a key mapped to null.
    if (arguments.containsKey("deviceSerialNumber") != that.arguments.containsKey("deviceSerialNumber")) {
        return false;
    }
    if (getDeviceSerialNumber() != null ? !getDeviceSerialNumber().equals(that.getDeviceSerialNumber()) : that.getDeviceSerialNumber() != null) {
        return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDeviceSerialNumber() {
    // Reads the map entry; after the no-argument constructor the map is empty and this yields
    // null.
    return (String) arguments.get("deviceSerialNumber");
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    // Seeds with 1 and folds in the one value with factor 31, a null value adding 0; an empty map
    // therefore hashes to 31 * 1 + 0 = 31.
    int result = 1;
    result = 31 * result + (getDeviceSerialNumber() != null ? getDeviceSerialNumber().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only if present, so a bundle from an empty instance lacks it, and
    // fromBundle on that bundle would throw.
    if (arguments.containsKey("deviceSerialNumber")) {
      String deviceSerialNumber = (String) arguments.get("deviceSerialNumber");
      __result.putString("deviceSerialNumber", deviceSerialNumber);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("deviceSerialNumber")) {
      String deviceSerialNumber = (String) arguments.get("deviceSerialNumber");
      __result.set("deviceSerialNumber", deviceSerialNumber);
    }
    return __result;
  }

  @Override
  public String toString() {
    return "InstallationInstructionsFragmentArgs{"
        + "deviceSerialNumber=" + getDeviceSerialNumber()
        + "}";
  }

  /**
   * build hands its map to the copying constructor, so the builder can keep changing without
   * affecting instances already built.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Starts from all entries of an existing instance, so a single value can be changed.
     */
    public Builder(@NonNull InstallationInstructionsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String deviceSerialNumber) {
      if (deviceSerialNumber == null) {
        throw new IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceSerialNumber", deviceSerialNumber);
    }

    @NonNull
    public InstallationInstructionsFragmentArgs build() {
      InstallationInstructionsFragmentArgs result = new InstallationInstructionsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceSerialNumber() {
      return (String) arguments.get("deviceSerialNumber");
    }

    @NonNull
    public Builder setDeviceSerialNumber(@NonNull String deviceSerialNumber) {
      if (deviceSerialNumber == null) {
        throw new IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceSerialNumber", deviceSerialNumber);
      // Returns the builder itself so setter calls can be chained before build.
      return this;
    }
  }
}
