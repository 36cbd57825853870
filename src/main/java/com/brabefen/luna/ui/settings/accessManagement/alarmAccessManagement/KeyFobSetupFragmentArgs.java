/*
 * Carries three navigation arguments in one raw HashMap keyed by argument name: a credentials id,
 * an alarm id and a string array of user security areas. An instance is read from a Bundle with
 * fromBundle or from a SavedStateHandle with fromSavedStateHandle, or assembled through Builder.
 * Each of these paths rejects a missing or null value with IllegalArgumentException, so a finished
 * instance holds all three keys. toBundle and toSavedStateHandle write the same keys back out, so
 * a round trip through either container gives back the same values.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.Arrays;
import java.util.HashMap;

public class KeyFobSetupFragmentArgs implements NavArgs {
  /**
   * Argument name to value. The key strings used here must match in every reader and writer below;
   * a mismatch in one place would make that argument look missing.
   */
  @SuppressWarnings("unchecked")
  private final HashMap arguments= new HashMap();
  /**
   * Starts empty. Only fromBundle and fromSavedStateHandle call it, and they fill every key or
   * throw before returning.
   */
  private KeyFobSetupFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private KeyFobSetupFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so later setter calls on that Builder do not change an
    // instance that was already built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static KeyFobSetupFragmentArgs fromBundle(@NonNull Bundle bundle) {
    KeyFobSetupFragmentArgs __result = new KeyFobSetupFragmentArgs();
    // Sets the class loader before any read, so parcelled values are unparcelled with this app's
    // classes.
    bundle.setClassLoader(KeyFobSetupFragmentArgs.class.getClassLoader());
    // Each argument follows the same pattern: an absent key and a present-but-null value both
    // throw. Checks run in the order credentialsId, alarmId, userSecurityAreas, so the first
    // missing argument in that order is the one reported.
    if (bundle.containsKey("credentialsId")) {
      String credentialsId;
      credentialsId = bundle.getString("credentialsId");
      if (credentialsId == null) {
        throw new IllegalArgumentException("Argument \"credentialsId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("credentialsId", credentialsId);
    } else {
      throw new IllegalArgumentException("Required argument \"credentialsId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("alarmId")) {
      String alarmId;
      alarmId = bundle.getString("alarmId");
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("alarmId", alarmId);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("userSecurityAreas")) {
      String[] userSecurityAreas;
      // getStringArray yields null when the key holds something other than a String[]. The null
      // check below then reports that case as a null value.
      userSecurityAreas = bundle.getStringArray("userSecurityAreas");
      if (userSecurityAreas == null) {
        throw new IllegalArgumentException("Argument \"userSecurityAreas\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userSecurityAreas", userSecurityAreas);
    } else {
      throw new IllegalArgumentException("Required argument \"userSecurityAreas\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static KeyFobSetupFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Mirrors fromBundle but reads from a SavedStateHandle, which needs no class loader. Because
    // get is generic, the assignment to String or String[] performs the cast, so a stored value of
    // another type fails with ClassCastException.
    KeyFobSetupFragmentArgs __result = new KeyFobSetupFragmentArgs();
    if (savedStateHandle.contains("credentialsId")) {
      String credentialsId;
      credentialsId = savedStateHandle.get("credentialsId");
      if (credentialsId == null) {
        throw new IllegalArgumentException("Argument \"credentialsId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("credentialsId", credentialsId);
    } else {
      throw new IllegalArgumentException("Required argument \"credentialsId\" is missing and does not have an android:defaultValue");
    }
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
    if (savedStateHandle.contains("userSecurityAreas")) {
      String[] userSecurityAreas;
      userSecurityAreas = savedStateHandle.get("userSecurityAreas");
      if (userSecurityAreas == null) {
        throw new IllegalArgumentException("Argument \"userSecurityAreas\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userSecurityAreas", userSecurityAreas);
    } else {
      throw new IllegalArgumentException("Required argument \"userSecurityAreas\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCredentialsId() {
    // Returns null only if the key is absent, and every creation path shown stores it.
    return (String) arguments.get("credentialsId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAlarmId() {
    return (String) arguments.get("alarmId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String[] getUserSecurityAreas() {
    return (String[]) arguments.get("userSecurityAreas");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The containsKey guards skip absent keys instead of writing nulls. For instances made through
    // the factories or Builder all three keys are present, so all three are written.
    if (arguments.containsKey("credentialsId")) {
      String credentialsId = (String) arguments.get("credentialsId");
      __result.putString("credentialsId", credentialsId);
    }
    if (arguments.containsKey("alarmId")) {
      String alarmId = (String) arguments.get("alarmId");
      __result.putString("alarmId", alarmId);
    }
    if (arguments.containsKey("userSecurityAreas")) {
      String[] userSecurityAreas = (String[]) arguments.get("userSecurityAreas");
      __result.putStringArray("userSecurityAreas", userSecurityAreas);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Same keys and guards as toBundle, so fromSavedStateHandle can read the result back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("credentialsId")) {
      String credentialsId = (String) arguments.get("credentialsId");
      __result.set("credentialsId", credentialsId);
    }
    if (arguments.containsKey("alarmId")) {
      String alarmId = (String) arguments.get("alarmId");
      __result.set("alarmId", alarmId);
    }
    if (arguments.containsKey("userSecurityAreas")) {
      String[] userSecurityAreas = (String[]) arguments.get("userSecurityAreas");
      __result.set("userSecurityAreas", userSecurityAreas);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    // Identity is checked first, then the exact class, so a subclass instance never equals this
    // one. After that the method compares key presence and then value for each argument, and
    // returns false at the first difference.
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    KeyFobSetupFragmentArgs that = (KeyFobSetupFragmentArgs) object;
    if (arguments.containsKey("credentialsId") != that.arguments.containsKey("credentialsId")) {
      return false;
    }
    if (getCredentialsId() != null ? !getCredentialsId().equals(that.getCredentialsId()) : that.getCredentialsId() != null) {
      return false;
    }
    if (arguments.containsKey("alarmId") != that.arguments.containsKey("alarmId")) {
      return false;
    }
    if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
      return false;
    }
    if (arguments.containsKey("userSecurityAreas") != that.arguments.containsKey("userSecurityAreas")) {
      return false;
    }
    if (getUserSecurityAreas() != null ? !getUserSecurityAreas().equals(that.getUserSecurityAreas()) : that.getUserSecurityAreas() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the three values with the usual 31 multiplier; a null string counts as 0. Example:
    // credentialsId "a" (97), alarmId "b" (98) and an empty array (Arrays.hashCode gives 1) work
    // out as 31*1+97=128, then 31*128+98=4066, then 31*4066+1=126047.
    int __result = 1;
    __result = 31 * __result + (getCredentialsId() != null ? getCredentialsId().hashCode() : 0);
    __result = 31 * __result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
    __result = 31 * __result + Arrays.hashCode(getUserSecurityAreas());
    return __result;
  }

  @Override
  public String toString() {
    return "KeyFobSetupFragmentArgs{"
        + "credentialsId=" + getCredentialsId()
        + ", alarmId=" + getAlarmId()
        + ", userSecurityAreas=" + getUserSecurityAreas()
        + "}";
  }

  /**
   * Mutable collector for the three arguments. build copies its map into a new args object, so one
   * builder can produce several instances that differ through setter calls made in between.
   */
  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments= new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull KeyFobSetupFragmentArgs original) {
      // Takes the entries of an existing instance, so they can be altered without touching that
      // instance's own map.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String credentialsId, @NonNull String alarmId,
        @NonNull String[] userSecurityAreas) {
      // Checks and stores the values in parameter order. A null alarmId therefore throws after
      // credentialsId has already been put into this builder's map.
      if (credentialsId == null) {
        throw new IllegalArgumentException("Argument \"credentialsId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("credentialsId", credentialsId);
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
      if (userSecurityAreas == null) {
        throw new IllegalArgumentException("Argument \"userSecurityAreas\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userSecurityAreas", userSecurityAreas);
    }

    @NonNull
    public KeyFobSetupFragmentArgs build() {
      KeyFobSetupFragmentArgs result = new KeyFobSetupFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setCredentialsId(@NonNull String credentialsId) {
      // Applies the same null rule as the constructor, replaces any earlier value and returns this
      // for chaining.
      if (credentialsId == null) {
        throw new IllegalArgumentException("Argument \"credentialsId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("credentialsId", credentialsId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setAlarmId(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setUserSecurityAreas(@NonNull String[] userSecurityAreas) {
      if (userSecurityAreas == null) {
        throw new IllegalArgumentException("Argument \"userSecurityAreas\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userSecurityAreas", userSecurityAreas);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCredentialsId() {
      // Reads the builder's current value, which reflects the latest setter call.
      return (String) arguments.get("credentialsId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmId() {
      return (String) arguments.get("alarmId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getUserSecurityAreas() {
      return (String[]) arguments.get("userSecurityAreas");
    }
  }
}
