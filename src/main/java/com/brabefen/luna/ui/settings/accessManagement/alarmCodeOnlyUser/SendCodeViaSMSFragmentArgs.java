/*
 * Holds two required navigation arguments, pin and houseId, and converts them to and from a Bundle
 * or SavedStateHandle. Both values live as Strings in one map keyed by their names. fromBundle and
 * fromSavedStateHandle fill that map and throw IllegalArgumentException when a key is missing or
 * its value is null. toBundle and toSavedStateHandle copy back only the keys that are present. The
 * nested Builder checks each value for null, then hands a copy of its map to a new instance.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SendCodeViaSMSFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by "pin" and "houseId"; equality, hashing and all conversions read it by those
   * exact names.
   */
  public final HashMap arguments = new HashMap();

  /**
   * Leaves the map empty; fromBundle and fromSavedStateHandle start from this and add each
   * argument after checking it.
   */
  public SendCodeViaSMSFragmentArgs() {
  }

  /**
   * Copies the entries into this instance's own map, so later changes to argumentsMap do not reach
   * it.
   */
  public SendCodeViaSMSFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SendCodeViaSMSFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SendCodeViaSMSFragmentArgs __result = new SendCodeViaSMSFragmentArgs();
    // The class loader is set on the bundle before any value is read, so unparcelling uses this
    // class's loader.
    bundle.setClassLoader(SendCodeViaSMSFragmentArgs.class.getClassLoader());
    // pin is checked first, so a bundle missing both keys reports pin.
    if (bundle.containsKey("pin")) {
      String pin;
      pin = bundle.getString("pin");
      if (pin == null) {
        throw new IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("pin", pin);
    } else {
      throw new IllegalArgumentException("Required argument \"pin\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("houseId")) {
      String houseId;
      houseId = bundle.getString("houseId");
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("houseId", houseId);
    } else {
      throw new IllegalArgumentException("Required argument \"houseId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SendCodeViaSMSFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SendCodeViaSMSFragmentArgs __result = new SendCodeViaSMSFragmentArgs();
    // Follows the same rules as fromBundle: each key must be present and non-null, and pin is
    // checked first.
    if (savedStateHandle.contains("pin")) {
      String pin;
      pin = savedStateHandle.get("pin");
      if (pin == null) {
        throw new IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("pin", pin);
    } else {
      throw new IllegalArgumentException("Required argument \"pin\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("houseId")) {
      String houseId;
      houseId = savedStateHandle.get("houseId");
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("houseId", houseId);
    } else {
      throw new IllegalArgumentException("Required argument \"houseId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPin() {
    return (String) arguments.get("pin");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getHouseId() {
    return (String) arguments.get("houseId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only present keys are written, so an instance made with the empty constructor yields an
    // empty Bundle.
    if (arguments.containsKey("pin")) {
      String pin = (String) arguments.get("pin");
      __result.putString("pin", pin);
    }
    if (arguments.containsKey("houseId")) {
      String houseId = (String) arguments.get("houseId");
      __result.putString("houseId", houseId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle, writing the present keys into a new SavedStateHandle.
    if (arguments.containsKey("pin")) {
      String pin = (String) arguments.get("pin");
      __result.set("pin", pin);
    }
    if (arguments.containsKey("houseId")) {
      String houseId = (String) arguments.get("houseId");
      __result.set("houseId", houseId);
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
    SendCodeViaSMSFragmentArgs that = (SendCodeViaSMSFragmentArgs) object;
    // A key missing on one side but present on the other makes the objects unequal before any
    // values are compared.
    if (arguments.containsKey("pin") != that.arguments.containsKey("pin")) {
      return false;
    }
    if (getPin() != null ? !getPin().equals(that.getPin()) : that.getPin() != null) {
      return false;
    }
    if (arguments.containsKey("houseId") != that.arguments.containsKey("houseId")) {
      return false;
    }
    if (getHouseId() != null ? !getHouseId().equals(that.getHouseId()) : that.getHouseId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Each value adds to a 31-based sum; with both values null, result is 31 * (31 * 1 + 0) + 0 =
    // 961.
    result = 31 * result + (getPin() != null ? getPin().hashCode() : 0);
    result = 31 * result + (getHouseId() != null ? getHouseId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // For pin "1234" and houseId "h1", this gives SendCodeViaSMSFragmentArgs{pin=1234,
    // houseId=h1}.
    return "SendCodeViaSMSFragmentArgs{"
        + "pin=" + getPin()
        + ", houseId=" + getHouseId()
        + "}";
  }

  /**
   * Mutable builder whose map is separate from that of any instance built from it.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SendCodeViaSMSFragmentArgs original) {
      // Starts from a copy of an existing instance's arguments, so one value can be changed and a
      // new instance built.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String pin, @NonNull String houseId) {
      // A null pin throws before houseId is looked at, so the builder is never handed back.
      if (pin == null) {
        throw new IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pin", pin);
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("houseId", houseId);
    }

    @NonNull
    public SendCodeViaSMSFragmentArgs build() {
      // The new instance copies this map, so later setter calls do not alter instances already
      // built.
      SendCodeViaSMSFragmentArgs result = new SendCodeViaSMSFragmentArgs(arguments);
      return result;
    }

    /**
     * Rejects null, replaces any stored pin and returns this, so calls can be chained.
     */
    @NonNull
    public Builder setPin(@NonNull String pin) {
      if (pin == null) {
        throw new IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pin", pin);
      return this;
    }

    @NonNull
    public Builder setHouseId(@NonNull String houseId) {
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("houseId", houseId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPin() {
      return (String) arguments.get("pin");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getHouseId() {
      return (String) arguments.get("houseId");
    }
  }
}
