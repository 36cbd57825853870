/*
 * Holds the navigation arguments of the window access schedule screen: two required non-null
 * strings, systemId and userId, kept in a raw HashMap under those same keys. fromBundle and
 * fromSavedStateHandle read an instance and reject a missing or null value with
 * IllegalArgumentException. Builder also creates instances and applies the same null checks.
 * toBundle and toSavedStateHandle write back only the keys that are present, and equals, hashCode
 * and toString all look at both values.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class WindowAccessScheduleFragmentArgs implements NavArgs {
  /**
   * Keys are the literal strings systemId and userId; the getters and the Bundle and
   * SavedStateHandle conversions all depend on these exact spellings.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public WindowAccessScheduleFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public WindowAccessScheduleFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to the passed map or to a Builder do not reach this
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static WindowAccessScheduleFragmentArgs fromBundle(@NonNull Bundle bundle) {
    WindowAccessScheduleFragmentArgs __result = new WindowAccessScheduleFragmentArgs();
    // Setting the class loader before reading lets the bundle unparcel its contents with this
    // app's classes.
    bundle.setClassLoader(WindowAccessScheduleFragmentArgs.class.getClassLoader());
    // The keys are checked in order: if systemId is missing, the call throws before userId is
    // examined. A key that is present but mapped to null is rejected as well.
    if (bundle.containsKey("systemId")) {
      String systemId;
      systemId = bundle.getString("systemId");
      if (systemId == null) {
        throw new IllegalArgumentException("Argument \"systemId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("systemId", systemId);
    } else {
      throw new IllegalArgumentException("Required argument \"systemId\" is missing and does not have an android:defaultValue");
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

  @SuppressWarnings("unchecked")
  @NonNull
  public static WindowAccessScheduleFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    WindowAccessScheduleFragmentArgs __result = new WindowAccessScheduleFragmentArgs();
    if (savedStateHandle.contains("systemId")) {
      String systemId;
      // SavedStateHandle.get is unchecked, so a stored value of another type fails here with a
      // ClassCastException when assigned to a String.
      systemId = savedStateHandle.get("systemId");
      if (systemId == null) {
        throw new IllegalArgumentException("Argument \"systemId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("systemId", systemId);
    } else {
      throw new IllegalArgumentException("Required argument \"systemId\" is missing and does not have an android:defaultValue");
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

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSystemId() {
    // The map has no entries for an instance built with the no-argument constructor, so this
    // returns null there.
    return (String) arguments.get("systemId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUserId() {
    return (String) arguments.get("userId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Absent keys are skipped instead of written as null, so an empty args object yields an empty
    // Bundle.
    if (arguments.containsKey("systemId")) {
      String systemId = (String) arguments.get("systemId");
      __result.putString("systemId", systemId);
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
    if (arguments.containsKey("systemId")) {
      String systemId = (String) arguments.get("systemId");
      __result.set("systemId", systemId);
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
    WindowAccessScheduleFragmentArgs that = (WindowAccessScheduleFragmentArgs) object;
    // Key presence is compared before the values, so an instance lacking a key never equals one
    // that holds it.
    if (arguments.containsKey("systemId") != that.arguments.containsKey("systemId")) {
      return false;
    }
    if (getSystemId() != null ? !getSystemId().equals(that.getSystemId()) : that.getSystemId() != null) {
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
    // Combines both values with the usual multiplier of 31, using 0 for a null. For example, with
    // neither value set the result is 31 * (31 * 1 + 0) + 0 = 961, so two empty instances hash
    // alike.
    result = 31 * result + (getSystemId() != null ? getSystemId().hashCode() : 0);
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WindowAccessScheduleFragmentArgs{"
        + "systemId=" + getSystemId()
        + ", userId=" + getUserId()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull WindowAccessScheduleFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String systemId, @NonNull String userId) {
      // systemId is stored before userId is checked, but a null userId still throws, so no Builder
      // is returned holding only one value.
      if (systemId == null) {
        throw new IllegalArgumentException("Argument \"systemId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("systemId", systemId);
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
    }

    @NonNull
    public WindowAccessScheduleFragmentArgs build() {
      // build passes the builder map to the copying constructor, so further setter calls on this
      // Builder do not change args already built.
      WindowAccessScheduleFragmentArgs result = new WindowAccessScheduleFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setSystemId(@NonNull String systemId) {
      if (systemId == null) {
        throw new IllegalArgumentException("Argument \"systemId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("systemId", systemId);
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
    public String getSystemId() {
      return (String) arguments.get("systemId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }
  }
}
