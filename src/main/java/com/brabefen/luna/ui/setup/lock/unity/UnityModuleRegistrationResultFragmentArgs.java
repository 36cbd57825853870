/*
 * Holds the two navigation arguments of the registration result screen, isSuccessResult and
 * lockId, in one untyped map, and converts them to and from a Bundle and a SavedStateHandle.
 * fromBundle and fromSavedStateHandle store a default for each absent key: false, and the string
 * "null" rather than a null reference. Their results therefore always hold both keys. toBundle and
 * toSavedStateHandle write the same defaults back. Builder either copies an existing map or starts
 * empty, and build passes the map to the map constructor.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UnityModuleRegistrationResultFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names, and values are a Boolean and a String. Every reader and writer
   * below goes through this map.
   */
  public final HashMap values = new HashMap();

  public UnityModuleRegistrationResultFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public UnityModuleRegistrationResultFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to argumentsMap do not reach this object, and keys
    // missing from it stay missing here.
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UnityModuleRegistrationResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UnityModuleRegistrationResultFragmentArgs __result = new UnityModuleRegistrationResultFragmentArgs();
    // Sets the loader before any value is read from the bundle.
    bundle.setClassLoader(UnityModuleRegistrationResultFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isSuccessResult")) {
      boolean isSuccessResult = bundle.getBoolean("isSuccessResult");
      __result.values.put("isSuccessResult", isSuccessResult);
    } else {
      __result.values.put("isSuccessResult", false);
    }
    if (bundle.containsKey("lockId")) {
      String lockId;
      // If the key is present but maps to null, this stores null as is. Only an absent key gets
      // the "null" string default.
      lockId = bundle.getString("lockId");
      __result.values.put("lockId", lockId);
    } else {
      __result.values.put("lockId", "null");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UnityModuleRegistrationResultFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    UnityModuleRegistrationResultFragmentArgs __result = new UnityModuleRegistrationResultFragmentArgs();
    if (savedStateHandle.contains("isSuccessResult")) {
      // The unboxing cast throws NullPointerException if the key is present with a null value.
      boolean isSuccessResult = (Boolean) savedStateHandle.get("isSuccessResult");
      __result.values.put("isSuccessResult", isSuccessResult);
    } else {
      __result.values.put("isSuccessResult", false);
    }
    if (savedStateHandle.contains("lockId")) {
      String lockId;
      lockId = savedStateHandle.get("lockId");
      __result.values.put("lockId", lockId);
    } else {
      __result.values.put("lockId", "null");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsSuccessResult() {
    // Requires the key to be present. Args made with the no-arg constructor or an empty Builder
    // lack it, so unboxing would throw NullPointerException.
    return (boolean) values.get("isSuccessResult");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLockId() {
    // Returns null both for an absent key and for a stored null.
    return (String) values.get("lockId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Falls back to false when the key is absent, so args made with the no-arg constructor still
    // convert without throwing.
    if (values.containsKey("isSuccessResult")) {
      boolean isSuccessResult = (boolean) values.get("isSuccessResult");
      __result.putBoolean("isSuccessResult", isSuccessResult);
    } else {
      __result.putBoolean("isSuccessResult", false);
    }
    if (values.containsKey("lockId")) {
      String lockId = (String) values.get("lockId");
      __result.putString("lockId", lockId);
    } else {
      __result.putString("lockId", "null");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Uses the same per-key defaults as toBundle, so both forms carry identical values.
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("isSuccessResult")) {
      boolean isSuccessResult = (boolean) values.get("isSuccessResult");
      __result.set("isSuccessResult", isSuccessResult);
    } else {
      __result.set("isSuccessResult", false);
    }
    if (values.containsKey("lockId")) {
      String lockId = (String) values.get("lockId");
      __result.set("lockId", lockId);
    } else {
      __result.set("lockId", "null");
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
    UnityModuleRegistrationResultFragmentArgs that = (UnityModuleRegistrationResultFragmentArgs) object;
    // Presence is checked before value. For example, one object with no lockId key and another
    // with lockId set to null both return null from getLockId, yet they are unequal.
    if (this.values.containsKey("isSuccessResult") != that.values.containsKey("isSuccessResult")) {
      return false;
    }
    if (getIsSuccessResult() != that.getIsSuccessResult()) {
      return false;
    }
    if (this.values.containsKey("lockId") != that.values.containsKey("lockId")) {
      return false;
    }
    // Null-safe comparison, in which two nulls count as equal.
    if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the same two fields that equals compares. For example, true with a null lockId gives
    // 31*1+1 = 32, then 31*32+0 = 992.
    int result = 1;
    result = 31 * result + (getIsSuccessResult() ? 1 : 0);
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UnityModuleRegistrationResultFragmentArgs{"
        + "isSuccessResult=" + getIsSuccessResult()
        + ", lockId=" + getLockId()
        + "}";
  }

  /**
   * Setters write into the builder's own map, and build copies that map into a new args object, so
   * one builder can produce several independent results.
   */
  public static final class Builder {
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull UnityModuleRegistrationResultFragmentArgs original) {
      this.values.putAll(original.values);
    }

    public Builder() {
    }

    @NonNull
    public UnityModuleRegistrationResultFragmentArgs build() {
      UnityModuleRegistrationResultFragmentArgs result = new UnityModuleRegistrationResultFragmentArgs(values);
      return result;
    }

    @NonNull
    public Builder setIsSuccessResult(boolean isSuccessResult) {
      this.values.put("isSuccessResult", isSuccessResult);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setLockId(@Nullable String lockId) {
      this.values.put("lockId", lockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsSuccessResult() {
      // Throws on unboxing unless setIsSuccessResult was called or the builder was copied from
      // args that hold the key.
      return (boolean) values.get("isSuccessResult");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) values.get("lockId");
    }
  }
}
