/*
 * Carries two required navigation arguments, a system id and a user id, as strings in a map keyed
 * by their names. fromBundle and fromSavedStateHandle read both keys and throw
 * IllegalArgumentException if either is missing or null, so any instance they return holds both.
 * toBundle and toSavedStateHandle write back only the keys that are present. Builder copies or
 * sets the map, and build passes it to the map constructor, which copies it. Equality and hashing
 * use both values.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class WindowAccessLevelFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. The getters cast values back to String, so a non-String value
   * stored here makes them throw ClassCastException.
   */
  public final HashMap arguments = new HashMap();

  /**
   * Leaves the map empty, so the getters return null until both keys are put, as fromBundle and
   * fromSavedStateHandle do.
   */
  public WindowAccessLevelFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public WindowAccessLevelFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WindowAccessLevelFragmentArgs fromBundle(@NonNull Bundle bundle) {
    WindowAccessLevelFragmentArgs __result = new WindowAccessLevelFragmentArgs();
    // Setting the class loader before any read lets the bundle unparcel its contents with this
    // app's classes.
    bundle.setClassLoader(WindowAccessLevelFragmentArgs.class.getClassLoader());
    // systemId is checked before userId, so a bundle missing both reports systemId. Example: a
    // bundle holding only systemId "s1" passes the first check and then throws for userId.
    if (bundle.containsKey("systemId")) {
      String systemId;
      systemId = bundle.getString("systemId");
      // getString returns null both for an explicit null and for a non-string value under the key,
      // so both are rejected here.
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

  @NonNull
  @SuppressWarnings("unchecked")
  public static WindowAccessLevelFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    WindowAccessLevelFragmentArgs __result = new WindowAccessLevelFragmentArgs();
    // Same rules as fromBundle. A non-String value under a key fails with ClassCastException at
    // the assignment instead of being treated as null.
    if (savedStateHandle.contains("systemId")) {
      String systemId;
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
    // Returns null when the key is absent, despite the annotation.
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
    // Absent keys are skipped rather than written as null, so passing an incomplete instance
    // through toBundle and then fromBundle throws.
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
    // Same skip rule as toBundle, so fromSavedStateHandle rejects the result for any key left out.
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

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    WindowAccessLevelFragmentArgs that = (WindowAccessLevelFragmentArgs) object;
    // Presence is compared before value, so an absent key and a key mapped to null are unequal
    // even though both getters return null.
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
    // Example: with both ids null, the result is 31 * (31 * 1 + 0) + 0 = 961. Presence is ignored
    // here, which still agrees with equals because equal objects have equal values.
    result = 31 * result + (getSystemId() != null ? getSystemId().hashCode() : 0);
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WindowAccessLevelFragmentArgs{"
        + "systemId=" + getSystemId()
        + ", userId=" + getUserId()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Copies the source map, so edits through this builder leave the source instance unchanged.
     */
    public Builder(@NonNull WindowAccessLevelFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String systemId, @NonNull String userId) {
      // A null userId throws out of the constructor after systemId is stored, so a half-filled
      // builder is never returned.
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
    public WindowAccessLevelFragmentArgs build() {
      // The constructor copies this map, so the builder can keep being changed and reused without
      // altering instances already built.
      WindowAccessLevelFragmentArgs result = new WindowAccessLevelFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSystemId(@NonNull String systemId) {
      if (systemId == null) {
        throw new IllegalArgumentException("Argument \"systemId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("systemId", systemId);
      return this;
    }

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
