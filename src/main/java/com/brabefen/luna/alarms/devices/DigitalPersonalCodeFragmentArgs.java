/*
 * Holds the four navigation arguments for the digital personal code screen in one untyped map and
 * converts them to and from a Bundle or SavedStateHandle. fromBundle and fromSavedStateHandle are
 * the only checked entry points: each requires alarmId, userId, isFromCredentials and
 * showDeactivatedBanner in that order and throws IllegalArgumentException at the first one that is
 * missing, or at a null string. toBundle and toSavedStateHandle write back only the keys present
 * in the map, so a round trip rebuilds an equal object when all four were set. Builder fills a
 * separate map and copies it into a new instance on build.
 */
package com.brabefen.luna.alarms.devices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DigitalPersonalCodeFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names, values are String or boxed Boolean; the typed getters cast on
   * read, so a value of the wrong type stored here fails with ClassCastException only when it is
   * read.
   */
  public final HashMap arguments = new HashMap();

  public DigitalPersonalCodeFragmentArgs() {
  }

  /**
   * Copies the entries, so later changes to argumentsMap, such as further Builder setter calls, do
   * not reach this instance.
   */
  public DigitalPersonalCodeFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static DigitalPersonalCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DigitalPersonalCodeFragmentArgs __result = new DigitalPersonalCodeFragmentArgs();
    // The bundle may come from saved instance state, so the class loader is set before any value
    // is read.
    bundle.setClassLoader(DigitalPersonalCodeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("alarmId")) {
      String alarmId;
      alarmId = bundle.getString("alarmId");
      // A key that is present but holds null is rejected just like a missing key; an empty string
      // passes.
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("alarmId", alarmId);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmId\" is missing and does not have an android:defaultValue");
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
    if (bundle.containsKey("isFromCredentials")) {
      boolean isFromCredentials;
      // Only a key that is present reaches this read, so a false value here came from the caller
      // and is not a default.
      isFromCredentials = bundle.getBoolean("isFromCredentials");
      __result.arguments.put("isFromCredentials", isFromCredentials);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromCredentials\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("showDeactivatedBanner")) {
      boolean showDeactivatedBanner;
      showDeactivatedBanner = bundle.getBoolean("showDeactivatedBanner");
      __result.arguments.put("showDeactivatedBanner", showDeactivatedBanner);
    } else {
      throw new IllegalArgumentException("Required argument \"showDeactivatedBanner\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static DigitalPersonalCodeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Follows the same order and rules as fromBundle, but reads through SavedStateHandle.get,
    // which returns the stored object without typed defaults.
    DigitalPersonalCodeFragmentArgs __result = new DigitalPersonalCodeFragmentArgs();
    if (savedStateHandle.contains("alarmId")) {
      String alarmId;
      alarmId = savedStateHandle.get("alarmId");
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("alarmId", alarmId);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmId\" is missing and does not have an android:defaultValue");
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
    if (savedStateHandle.contains("isFromCredentials")) {
      boolean isFromCredentials;
      // Assigning to a primitive unboxes the stored Boolean, so a null stored under this key
      // throws NullPointerException instead of the IllegalArgumentException used for the string
      // keys.
      isFromCredentials = savedStateHandle.get("isFromCredentials");
      __result.arguments.put("isFromCredentials", isFromCredentials);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromCredentials\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("showDeactivatedBanner")) {
      boolean showDeactivatedBanner;
      showDeactivatedBanner = savedStateHandle.get("showDeactivatedBanner");
      __result.arguments.put("showDeactivatedBanner", showDeactivatedBanner);
    } else {
      throw new IllegalArgumentException("Required argument \"showDeactivatedBanner\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getAlarmId() {
    // Returns null when the key is absent, which can only happen for an instance built with the
    // empty constructor or from a map that lacks the key.
    return (String) arguments.get("alarmId");
  }

  @NonNull
  public String getUserId() {
    return (String) arguments.get("userId");
  }

  public boolean getIsFromCredentials() {
    // Unboxing throws NullPointerException if the key is absent, so call this only on instances
    // created by fromBundle, fromSavedStateHandle or a fully set Builder.
    return (boolean) arguments.get("isFromCredentials");
  }

  public boolean getShowDeactivatedBanner() {
    return (boolean) arguments.get("showDeactivatedBanner");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("alarmId")) {
      String alarmId = (String) arguments.get("alarmId");
      __result.putString("alarmId", alarmId);
    }
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.putString("userId", userId);
    }
    if (arguments.containsKey("isFromCredentials")) {
      boolean isFromCredentials = (boolean) arguments.get("isFromCredentials");
      __result.putBoolean("isFromCredentials", isFromCredentials);
    }
    if (arguments.containsKey("showDeactivatedBanner")) {
      boolean showDeactivatedBanner = (boolean) arguments.get("showDeactivatedBanner");
      __result.putBoolean("showDeactivatedBanner", showDeactivatedBanner);
    }
    return __result;
  }

  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("alarmId")) {
      String alarmId = (String) arguments.get("alarmId");
      __result.set("alarmId", alarmId);
    }
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.set("userId", userId);
    }
    if (arguments.containsKey("isFromCredentials")) {
      boolean isFromCredentials = (boolean) arguments.get("isFromCredentials");
      __result.set("isFromCredentials", isFromCredentials);
    }
    if (arguments.containsKey("showDeactivatedBanner")) {
      boolean showDeactivatedBanner = (boolean) arguments.get("showDeactivatedBanner");
      __result.set("showDeactivatedBanner", showDeactivatedBanner);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DigitalPersonalCodeFragmentArgs that = (DigitalPersonalCodeFragmentArgs) object;
    // Key presence is checked first because the getters alone would read an absent key as null for
    // strings and throw on unboxing for the booleans.
    if (arguments.containsKey("alarmId") != that.arguments.containsKey("alarmId")) {
      return false;
    }
    if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
      return false;
    }
    if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
      return false;
    }
    if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
      return false;
    }
    if (arguments.containsKey("isFromCredentials") != that.arguments.containsKey("isFromCredentials")) {
      return false;
    }
    if (getIsFromCredentials() != that.getIsFromCredentials()) {
      return false;
    }
    if (arguments.containsKey("showDeactivatedBanner") != that.arguments.containsKey("showDeactivatedBanner")) {
      return false;
    }
    if (getShowDeactivatedBanner() != that.getShowDeactivatedBanner()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    result = 31 * result + (getIsFromCredentials() ? 1 : 0);
    result = 31 * result + (getShowDeactivatedBanner() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DigitalPersonalCodeFragmentArgs{"
        + "alarmId=" + getAlarmId()
        + ", userId=" + getUserId()
        + ", isFromCredentials=" + getIsFromCredentials()
        + ", showDeactivatedBanner=" + getShowDeactivatedBanner()
        + "}";
  }

  /**
   * Gives a mutable way to assemble the arguments; build hands a copy of its map to a new args
   * object, so the builder can be reused afterwards.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Starts from every key of an existing instance, so only the fields that should change need a
     * setter call.
     */
    public Builder(@NonNull DigitalPersonalCodeFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * The checks run in parameter order, so a null userId throws after alarmId has already been
     * stored, but the half-filled builder never reaches the caller.
     */
    public Builder(@NonNull String alarmId, @NonNull String userId, boolean isFromCredentials,
        boolean showDeactivatedBanner) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      this.arguments.put("isFromCredentials", isFromCredentials);
      this.arguments.put("showDeactivatedBanner", showDeactivatedBanner);
    }

    @NonNull
    public DigitalPersonalCodeFragmentArgs build() {
      DigitalPersonalCodeFragmentArgs result = new DigitalPersonalCodeFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setAlarmId(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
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

    @NonNull
    public Builder setIsFromCredentials(boolean isFromCredentials) {
      this.arguments.put("isFromCredentials", isFromCredentials);
      return this;
    }

    @NonNull
    public Builder setShowDeactivatedBanner(boolean showDeactivatedBanner) {
      this.arguments.put("showDeactivatedBanner", showDeactivatedBanner);
      return this;
    }

    @NonNull
    public String getAlarmId() {
      return (String) arguments.get("alarmId");
    }

    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    public boolean getIsFromCredentials() {
      // Unboxes the stored Boolean, so this throws NullPointerException only when the builder came
      // from an original that lacked the key.
      return (boolean) arguments.get("isFromCredentials");
    }

    public boolean getShowDeactivatedBanner() {
      return (boolean) arguments.get("showDeactivatedBanner");
    }
  }
}
