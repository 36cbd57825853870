/*
 * Holds the two string navigation arguments of the doorbell access level screen and converts them
 * to and from a Bundle and a SavedStateHandle. The two readers reject a missing or null value for
 * either key, and the two writers emit only keys present in the map. The Builder collects values
 * in its own map, and build passes it to the HashMap constructor, which copies it. equals and
 * hashCode compare key presence and value, so instances built from the same two strings are equal.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments for the screen. doorbellId and userId are both required non-null strings,
 * stored by name in an untyped map.
 */
public class DoorbellAccessLevelFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. The getters cast values to String, so a value of another type
   * put in through the HashMap constructor fails with ClassCastException when read.
   */
  public final HashMap arguments = new HashMap();

  public DoorbellAccessLevelFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public DoorbellAccessLevelFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static DoorbellAccessLevelFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DoorbellAccessLevelFragmentArgs __result = new DoorbellAccessLevelFragmentArgs();
    // Sets the class loader before any read, so the bundle's values are unparcelled with this
    // class's loader.
    bundle.setClassLoader(DoorbellAccessLevelFragmentArgs.class.getClassLoader());
    // A missing key and a null value both throw, because neither argument has a default. doorbellId
    // is checked before userId, so if both are absent the error names doorbellId.
    if (bundle.containsKey("doorbellId")) {
      String doorbellId;
      doorbellId = bundle.getString("doorbellId");
      if (doorbellId == null) {
        throw new IllegalArgumentException("Argument \"doorbellId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("doorbellId", doorbellId);
    } else {
      throw new IllegalArgumentException("Required argument \"doorbellId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("userId")) {
      String userId;
      userId = bundle.getString("userId");
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userId", userId);
    } else {
      throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static DoorbellAccessLevelFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DoorbellAccessLevelFragmentArgs __result = new DoorbellAccessLevelFragmentArgs();
    // Applies the same rules as fromBundle against saved state. A non-String value under either
    // key fails with ClassCastException at the assignment.
    if (savedStateHandle.contains("doorbellId")) {
      String doorbellId;
      doorbellId = savedStateHandle.get("doorbellId");
      if (doorbellId == null) {
        throw new IllegalArgumentException("Argument \"doorbellId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("doorbellId", doorbellId);
    } else {
      throw new IllegalArgumentException("Required argument \"doorbellId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("userId")) {
      String userId;
      userId = savedStateHandle.get("userId");
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userId", userId);
    } else {
      throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getDoorbellId() {
    // Returns null when the key is absent, a state only the no-argument or HashMap constructors
    // can create.
    return (String) arguments.get("doorbellId");
  }

  @NonNull
  public String getUserId() {
    return (String) arguments.get("userId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Absent keys are left out rather than written as null, so reading the result back with
    // fromBundle reports them as missing.
    if (arguments.containsKey("doorbellId")) {
      String doorbellId = (String) arguments.get("doorbellId");
      __result.putString("doorbellId", doorbellId);
    }
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.putString("userId", userId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Writes the same keys toBundle does, so fromSavedStateHandle recovers the same values.
    if (arguments.containsKey("doorbellId")) {
      String doorbellId = (String) arguments.get("doorbellId");
      __result.set("doorbellId", doorbellId);
    }
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.set("userId", userId);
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
    DoorbellAccessLevelFragmentArgs that = (DoorbellAccessLevelFragmentArgs) object;
    // Presence is checked first because the getter gives null for both an absent key and a key
    // mapped to null. Without this check those two would compare equal.
    if (arguments.containsKey("doorbellId") != that.arguments.containsKey("doorbellId")) {
      return false;
    }
    if (getDoorbellId() != null ? !getDoorbellId().equals(that.getDoorbellId()) : that.getDoorbellId() != null) {
      return false;
    }
    if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
      return false;
    }
    if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and multiplies by 31 before adding each value's hash, with 0 for null. For
    // doorbellId "a" (hash 97) and userId absent: 31 * (31 * 1 + 97) + 0 = 31 * 128 = 3968.
    result = 31 * result + (getDoorbellId() != null ? getDoorbellId().hashCode() : 0);
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DoorbellAccessLevelFragmentArgs{"
        + "doorbellId=" + getDoorbellId()
        + ", userId=" + getUserId()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull DoorbellAccessLevelFragmentArgs original) {
      // Copies the original's entries, so this builder's setters never change the original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String doorbellId, @NonNull String userId) {
      // Each argument is checked just before it is stored. If userId is null, the constructor
      // throws after doorbellId is already in the map, and the builder is never returned.
      if (doorbellId == null) {
        throw new IllegalArgumentException("Argument \"doorbellId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("doorbellId", doorbellId);
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
    }

    @NonNull
    public DoorbellAccessLevelFragmentArgs build() {
      // Each build copies the builder's current map, so instances built earlier keep their values
      // after later setter calls.
      DoorbellAccessLevelFragmentArgs result = new DoorbellAccessLevelFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setDoorbellId(@NonNull String doorbellId) {
      // Setters reject null before storing, so they never put a null into the map, and they return
      // this for chaining.
      if (doorbellId == null) {
        throw new IllegalArgumentException("Argument \"doorbellId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("doorbellId", doorbellId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDoorbellId() {
      return (String) arguments.get("doorbellId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }
  }
}
