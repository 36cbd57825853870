/*
 * Carries the single required string argument deviceId for the warn-affected-users screen, held in
 * a raw map keyed by argument name. Instances are read from a Bundle or a SavedStateHandle. Both
 * readers reject a missing key or a null value with IllegalArgumentException. Instances can be
 * written back to either form. The nested Builder seeds or copies the same map and wraps a copy of
 * it in each new instance. Equality and hash code depend only on deviceId.
 */
package com.brabefen.luna.alarms.deviceSettings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DisconnectDeviceWarnAffectedUsersFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value. Every method here writes only the key "deviceId", but the
   * map constructor copies in whatever keys it is given.
   */
  public final HashMap values = new HashMap();

  @SuppressWarnings("unchecked")
  public DisconnectDeviceWarnAffectedUsersFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public DisconnectDeviceWarnAffectedUsersFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so later changes to the caller's map, such
    // as further Builder setters, do not reach it.
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DisconnectDeviceWarnAffectedUsersFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DisconnectDeviceWarnAffectedUsersFragmentArgs __result = new DisconnectDeviceWarnAffectedUsersFragmentArgs();
    // Sets the bundle's class loader to this class's loader before any value is read from it.
    bundle.setClassLoader(DisconnectDeviceWarnAffectedUsersFragmentArgs.class.getClassLoader());
    // Key presence and a non-null value are checked separately. A bundle mapping "deviceId" to
    // null passes this test but fails the next one, and each case throws its own
    // IllegalArgumentException.
    if (bundle.containsKey("deviceId")) {
      String deviceId;
      deviceId = bundle.getString("deviceId");
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("deviceId", deviceId);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DisconnectDeviceWarnAffectedUsersFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DisconnectDeviceWarnAffectedUsersFragmentArgs __result = new DisconnectDeviceWarnAffectedUsersFragmentArgs();
    // Same two-step validation as fromBundle, reading from the saved state handle instead and with
    // no class loader step.
    if (savedStateHandle.contains("deviceId")) {
      String deviceId;
      deviceId = savedStateHandle.get("deviceId");
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("deviceId", deviceId);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDeviceId() {
    // Unchecked cast: a value of another type stored under this key in the raw map would throw
    // ClassCastException here.
    return (String) values.get("deviceId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes deviceId only when the key is present, so an instance built with the empty
    // constructor yields an empty Bundle.
    if (values.containsKey("deviceId")) {
      String deviceId = (String) values.get("deviceId");
      __result.putString("deviceId", deviceId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("deviceId")) {
      String deviceId = (String) values.get("deviceId");
      __result.set("deviceId", deviceId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Requires an exact class match rather than instanceof, so an instance of a subclass never
    // equals one of this class.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DisconnectDeviceWarnAffectedUsersFragmentArgs that = (DisconnectDeviceWarnAffectedUsersFragmentArgs) object;
    // Key presence is compared before the values. An instance without deviceId and one holding
    // deviceId mapped to null are therefore unequal, even though both getters return null.
    if (values.containsKey("deviceId") != that.values.containsKey("deviceId")) {
      return false;
    }
    // Null-tolerant value comparison: two nulls match, but a null and a non-null id do not.
    if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds deviceId into a start of 1 with multiplier 31. A null id gives 31 * 1 + 0 = 31;
    // otherwise the result is 31 plus the string's hash, with int overflow simply wrapping.
    result = 31 * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DisconnectDeviceWarnAffectedUsersFragmentArgs{"
        + "deviceId=" + getDeviceId()
        + "}";
  }

  /**
   * Mutable companion for creating or editing argument sets. Its map is separate from any instance
   * it produces.
   */
  public static final class Builder {
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull DisconnectDeviceWarnAffectedUsersFragmentArgs original) {
      // Starts from a copy of an existing argument set, so setters here leave the original
      // instance unchanged.
      this.values.putAll(original.values);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String deviceId) {
      // The explicit null check backs the NonNull mark, so a null id fails here rather than later,
      // when the arguments are read or written out.
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("deviceId", deviceId);
    }

    @NonNull
    public DisconnectDeviceWarnAffectedUsersFragmentArgs build() {
      // The constructor copies the map, so the builder can keep being changed and built again
      // without altering earlier results.
      DisconnectDeviceWarnAffectedUsersFragmentArgs result = new DisconnectDeviceWarnAffectedUsersFragmentArgs(values);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setDeviceId(@NonNull String deviceId) {
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("deviceId", deviceId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceId() {
      return (String) values.get("deviceId");
    }
  }
}
