/*
 * Holds the one required string argument, alarmId, for a navigation destination and moves it
 * between a Bundle or SavedStateHandle and a HashMap keyed by argument name. fromBundle and
 * fromSavedStateHandle check the value before storing it, while getAlarmId, toBundle and
 * toSavedStateHandle read it back from the map. The nested Builder fills its own map, which build
 * copies into a new instance. equals, hashCode and toString look only at the alarmId entry.
 */
package com.brabefen.luna.alarms.devices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ErrorAlarmIsArmedFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name, and the only key used is "alarmId", which holds a String. The map is
   * raw, so each read casts the value.
   */
  public final HashMap argumentValues = new HashMap();

  public ErrorAlarmIsArmedFragmentArgs() {
  }

  /**
   * Copies the entries into this instance's own map, so later changes to the passed map do not
   * reach this instance.
   */
  public ErrorAlarmIsArmedFragmentArgs(@NonNull HashMap argumentValues) {
    this.argumentValues.putAll(argumentValues);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ErrorAlarmIsArmedFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ErrorAlarmIsArmedFragmentArgs __result = new ErrorAlarmIsArmedFragmentArgs();
    // The class loader is set before any read so the Bundle unparcels its contents with this app's
    // classes.
    bundle.setClassLoader(ErrorAlarmIsArmedFragmentArgs.class.getClassLoader());
    // A missing key and a key holding null both throw IllegalArgumentException. An empty string
    // passes both checks.
    if (bundle.containsKey("alarmId")) {
      String alarmId;
      alarmId = bundle.getString("alarmId");
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      __result.argumentValues.put("alarmId", alarmId);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ErrorAlarmIsArmedFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ErrorAlarmIsArmedFragmentArgs __result = new ErrorAlarmIsArmedFragmentArgs();
    // Applies the same two checks as fromBundle, without the class loader step.
    if (savedStateHandle.contains("alarmId")) {
      String alarmId;
      alarmId = savedStateHandle.get("alarmId");
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      __result.argumentValues.put("alarmId", alarmId);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAlarmId() {
    // Returns null when the map has no alarmId entry, for example on an instance made with the
    // no-argument constructor.
    return (String) argumentValues.get("alarmId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only when it is present, so an empty instance gives an empty Bundle, and
    // passing that Bundle to fromBundle throws.
    if (argumentValues.containsKey("alarmId")) {
      String alarmId = (String) argumentValues.get("alarmId");
      __result.putString("alarmId", alarmId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (argumentValues.containsKey("alarmId")) {
      String alarmId = (String) argumentValues.get("alarmId");
      __result.set("alarmId", alarmId);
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
    ErrorAlarmIsArmedFragmentArgs that = (ErrorAlarmIsArmedFragmentArgs) object;
    // Presence is compared before the values, so a map holding "alarmId" mapped to null does not
    // equal a map without the key.
    if (argumentValues.containsKey("alarmId") != that.argumentValues.containsKey("alarmId")) {
      return false;
    }
    if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: for alarmId "a" the result is 31 * 1 + 97 = 128. With no alarmId the result is 31.
    result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ErrorAlarmIsArmedFragmentArgs{"
        + "alarmId=" + getAlarmId()
        + "}";
  }

  /**
   * Collects values in its own map. build hands that map to the copying constructor, so later
   * setter calls leave already built instances unchanged.
   */
  public static final class Builder {
    public final HashMap argumentValues = new HashMap();

    public Builder(@NonNull ErrorAlarmIsArmedFragmentArgs original) {
      this.argumentValues.putAll(original.argumentValues);
    }

    public Builder(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.argumentValues.put("alarmId", alarmId);
    }

    @NonNull
    public ErrorAlarmIsArmedFragmentArgs build() {
      ErrorAlarmIsArmedFragmentArgs result = new ErrorAlarmIsArmedFragmentArgs(argumentValues);
      return result;
    }

    @NonNull
    public Builder setAlarmId(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.argumentValues.put("alarmId", alarmId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmId() {
      return (String) argumentValues.get("alarmId");
    }
  }
}
