/*
 * Carries three navigation arguments in a raw HashMap keyed by argument name: a user id, a device
 * id and a showPositiveBanner flag. fromBundle and fromSavedStateHandle read them and throw
 * IllegalArgumentException when a key is absent or a string is null. Builder assembles them for
 * sending. toBundle and toSavedStateHandle write the same keys back. The boolean is kept as a
 * boxed Boolean in the map and unboxed by its getters, so the key must be present whenever it is
 * read.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ManageUserAlarmCodeFragmentArgs implements NavArgs {
  /**
   * Argument name to value. The key strings must match across every reader and writer below, or an
   * argument will look missing.
   */
  @SuppressWarnings("unchecked")
  private final HashMap arguments= new HashMap();
  /**
   * Starts empty. Only the two from methods use it, and they store all three keys or throw.
   */
  private ManageUserAlarmCodeFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ManageUserAlarmCodeFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so later Builder setter calls do not change an instance
    // already built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ManageUserAlarmCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ManageUserAlarmCodeFragmentArgs __result = new ManageUserAlarmCodeFragmentArgs();
    // Sets the class loader before reading, so parcelled values are unparcelled with this app's
    // classes.
    bundle.setClassLoader(ManageUserAlarmCodeFragmentArgs.class.getClassLoader());
    // Strings are checked in order userId, then deviceId. An absent key or a null value throws,
    // and the first failure in that order is the one reported.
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
    if (bundle.containsKey("deviceId")) {
      String deviceId;
      deviceId = bundle.getString("deviceId");
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("deviceId", deviceId);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue");
    }
    // The flag has no null check because it is read as a primitive, but it has no default, so an
    // absent key still throws. If the key holds a non-boolean, getBoolean yields false.
    if (bundle.containsKey("showPositiveBanner")) {
      boolean showPositiveBanner;
      showPositiveBanner = bundle.getBoolean("showPositiveBanner");
      __result.arguments.put("showPositiveBanner", showPositiveBanner);
    } else {
      throw new IllegalArgumentException("Required argument \"showPositiveBanner\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ManageUserAlarmCodeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Same order and rules as fromBundle, reading from a SavedStateHandle. Assigning the generic
    // get result to String performs the cast, so a wrongly typed stored string fails with
    // ClassCastException.
    ManageUserAlarmCodeFragmentArgs __result = new ManageUserAlarmCodeFragmentArgs();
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
    if (savedStateHandle.contains("deviceId")) {
      String deviceId;
      deviceId = savedStateHandle.get("deviceId");
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("deviceId", deviceId);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("showPositiveBanner")) {
      boolean showPositiveBanner;
      showPositiveBanner = savedStateHandle.get("showPositiveBanner");
      __result.arguments.put("showPositiveBanner", showPositiveBanner);
    } else {
      throw new IllegalArgumentException("Required argument \"showPositiveBanner\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUserId() {
    return (String) arguments.get("userId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDeviceId() {
    return (String) arguments.get("deviceId");
  }

  @SuppressWarnings("unchecked")
  public boolean getShowPositiveBanner() {
    // The cast unboxes the stored Boolean, so the key must be present. Every creation path shown
    // stores it.
    return (boolean) arguments.get("showPositiveBanner");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The containsKey guards skip absent keys. Instances from the factories or Builder always hold
    // all three keys, so every key is written.
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.putString("userId", userId);
    }
    if (arguments.containsKey("deviceId")) {
      String deviceId = (String) arguments.get("deviceId");
      __result.putString("deviceId", deviceId);
    }
    if (arguments.containsKey("showPositiveBanner")) {
      boolean showPositiveBanner = (boolean) arguments.get("showPositiveBanner");
      __result.putBoolean("showPositiveBanner", showPositiveBanner);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Same keys as toBundle, so fromSavedStateHandle can read the result back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.set("userId", userId);
    }
    if (arguments.containsKey("deviceId")) {
      String deviceId = (String) arguments.get("deviceId");
      __result.set("deviceId", deviceId);
    }
    if (arguments.containsKey("showPositiveBanner")) {
      boolean showPositiveBanner = (boolean) arguments.get("showPositiveBanner");
      __result.set("showPositiveBanner", showPositiveBanner);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    // Checks identity first, then the exact class, then key presence and value for each argument
    // in turn, and returns false at the first difference.
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ManageUserAlarmCodeFragmentArgs that = (ManageUserAlarmCodeFragmentArgs) object;
    if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
      return false;
    }
    if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
      return false;
    }
    if (arguments.containsKey("deviceId") != that.arguments.containsKey("deviceId")) {
      return false;
    }
    if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null) {
      return false;
    }
    if (arguments.containsKey("showPositiveBanner") != that.arguments.containsKey("showPositiveBanner")) {
      return false;
    }
    // Both sides unbox their stored flag, and the key-presence check just above has already
    // matched.
    if (getShowPositiveBanner() != that.getShowPositiveBanner()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Null strings count as 0, and the flag adds 1 or 0. Example: userId "a" (97), deviceId "b"
    // (98) and a banner value of true give 31*1+97=128, then 31*128+98=4066, then
    // 31*4066+1=126047.
    int __result = 1;
    __result = 31 * __result + (getUserId() != null ? getUserId().hashCode() : 0);
    __result = 31 * __result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
    __result = 31 * __result + (getShowPositiveBanner() ? 1 : 0);
    return __result;
  }

  @Override
  public String toString() {
    return "ManageUserAlarmCodeFragmentArgs{"
        + "userId=" + getUserId()
        + ", deviceId=" + getDeviceId()
        + ", showPositiveBanner=" + getShowPositiveBanner()
        + "}";
  }

  /**
   * Mutable collector for the three arguments. build copies its map, so the builder can be reused
   * after setter calls without affecting earlier results.
   */
  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments= new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ManageUserAlarmCodeFragmentArgs original) {
      // Takes the entries of an existing instance, so they can be changed without touching that
      // instance's map.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String userId, @NonNull String deviceId, boolean showPositiveBanner) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceId", deviceId);
      this.arguments.put("showPositiveBanner", showPositiveBanner);
    }

    @NonNull
    public ManageUserAlarmCodeFragmentArgs build() {
      ManageUserAlarmCodeFragmentArgs result = new ManageUserAlarmCodeFragmentArgs(arguments);
      return result;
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
    public Builder setDeviceId(@NonNull String deviceId) {
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceId", deviceId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setShowPositiveBanner(boolean showPositiveBanner) {
      // Replaces any earlier flag value and returns this for chaining.
      this.arguments.put("showPositiveBanner", showPositiveBanner);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceId() {
      return (String) arguments.get("deviceId");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowPositiveBanner() {
      // Unboxes the stored flag. Both constructors store it, so the key is present here.
      return (boolean) arguments.get("showPositiveBanner");
    }
  }
}
