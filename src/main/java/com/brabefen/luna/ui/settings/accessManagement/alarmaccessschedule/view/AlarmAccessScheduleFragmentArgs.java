/*
 * Holds the two string navigation arguments of the access schedule screen and converts them to and
 * from a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle reject a missing or
 * null value for either key. toBundle and toSavedStateHandle write only the keys present in the
 * map. The Builder copies values into its own map, and build hands that map to the HashMap
 * constructor, which copies it again. equals and hashCode look at both key presence and value, so
 * two instances built from the same strings are equal.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments for the screen. userId and alarmHubId are both required non-null strings,
 * stored by name in an untyped map.
 */
public class AlarmAccessScheduleFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. The getters cast values to String, so any other type put in
   * through the HashMap constructor fails with ClassCastException when read.
   */
  public final HashMap arguments = new HashMap();

  public AlarmAccessScheduleFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public AlarmAccessScheduleFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static AlarmAccessScheduleFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AlarmAccessScheduleFragmentArgs __result = new AlarmAccessScheduleFragmentArgs();
    // Sets the class loader before any value is read, so the bundle's values are unparcelled with
    // this class's loader.
    bundle.setClassLoader(AlarmAccessScheduleFragmentArgs.class.getClassLoader());
    // A missing key and a null value both throw, because neither argument has a default. userId
    // is checked before alarmHubId, so if both are absent the error names userId.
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
    if (bundle.containsKey("alarmHubId")) {
      String alarmHubId;
      alarmHubId = bundle.getString("alarmHubId");
      if (alarmHubId == null) {
        throw new IllegalArgumentException("Argument \"alarmHubId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("alarmHubId", alarmHubId);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmHubId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static AlarmAccessScheduleFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AlarmAccessScheduleFragmentArgs __result = new AlarmAccessScheduleFragmentArgs();
    // Applies the same checks as fromBundle, reading from saved state instead. A non-String value
    // under either key fails with ClassCastException at the assignment.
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
    if (savedStateHandle.contains("alarmHubId")) {
      String alarmHubId;
      alarmHubId = savedStateHandle.get("alarmHubId");
      if (alarmHubId == null) {
        throw new IllegalArgumentException("Argument \"alarmHubId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("alarmHubId", alarmHubId);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmHubId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getUserId() {
    // Returns null when the key is absent, which only the no-argument or HashMap constructors can
    // produce.
    return (String) arguments.get("userId");
  }

  @NonNull
  public String getAlarmHubId() {
    return (String) arguments.get("alarmHubId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Absent keys are skipped rather than written as null, so a bundle from an incomplete instance
    // fails fromBundle with the missing-argument error.
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.putString("userId", userId);
    }
    if (arguments.containsKey("alarmHubId")) {
      String alarmHubId = (String) arguments.get("alarmHubId");
      __result.putString("alarmHubId", alarmHubId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle key by key, so fromSavedStateHandle reads back the same values.
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.set("userId", userId);
    }
    if (arguments.containsKey("alarmHubId")) {
      String alarmHubId = (String) arguments.get("alarmHubId");
      __result.set("alarmHubId", alarmHubId);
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
    AlarmAccessScheduleFragmentArgs that = (AlarmAccessScheduleFragmentArgs) object;
    // Key presence is compared before the value because getUserId returns null both for an absent
    // key and for a key mapped to null. Without this step those two cases would compare equal.
    if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
      return false;
    }
    if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
      return false;
    }
    if (arguments.containsKey("alarmHubId") != that.arguments.containsKey("alarmHubId")) {
      return false;
    }
    if (getAlarmHubId() != null ? !getAlarmHubId().equals(that.getAlarmHubId()) : that.getAlarmHubId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in each value with factor 31, where an absent or null value adds 0.
    // With both values null the result is 31 * (31 * 1 + 0) + 0 = 961.
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    result = 31 * result + (getAlarmHubId() != null ? getAlarmHubId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AlarmAccessScheduleFragmentArgs{"
        + "userId=" + getUserId()
        + ", alarmHubId=" + getAlarmHubId()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull AlarmAccessScheduleFragmentArgs original) {
      // Copies the original's entries, so setters on this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String userId, @NonNull String alarmHubId) {
      // Each argument is checked just before it is stored. If alarmHubId is null, the constructor
      // throws after userId is already in the map, and the builder is never returned.
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      if (alarmHubId == null) {
        throw new IllegalArgumentException("Argument \"alarmHubId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmHubId", alarmHubId);
    }

    @NonNull
    public AlarmAccessScheduleFragmentArgs build() {
      // Each build call copies the current map, so an instance built before a later setter call
      // keeps its values.
      AlarmAccessScheduleFragmentArgs result = new AlarmAccessScheduleFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setUserId(@NonNull String userId) {
      // Setters reject null, so they never put a null into the map, and they return this so calls
      // can be chained.
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setAlarmHubId(@NonNull String alarmHubId) {
      if (alarmHubId == null) {
        throw new IllegalArgumentException("Argument \"alarmHubId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmHubId", alarmHubId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmHubId() {
      return (String) arguments.get("alarmHubId");
    }
  }
}
