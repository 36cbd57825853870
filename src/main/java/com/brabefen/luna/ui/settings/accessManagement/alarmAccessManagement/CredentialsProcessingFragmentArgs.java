/*
 * Converts the four string arguments of the credentials processing screen from a Bundle or
 * SavedStateHandle into a map-backed object, and back. fromBundle and fromSavedStateHandle check
 * that each key exists with a non-null value, in the fixed order alarmId, userId,
 * credentialsRoute, alarmCode, and throw on the first failure. The getters read from the private
 * map, toBundle and toSavedStateHandle write back only the keys the map holds, and equals,
 * hashCode and toString cover the same four keys. The Builder is the other way to create an
 * instance: it fills its own map, and build copies that map into a new object.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed holder for the four required string arguments of the credentials processing screen
 * (nav_alarm_user_credentials): alarm, user, the route to take and the alarm code.
 */
public class CredentialsProcessingFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names and values are Strings; the raw type means every getter casts on
   * read. Both constructors are private, so entries arrive only through fromBundle,
   * fromSavedStateHandle or a Builder.
   */
  @SuppressWarnings("unchecked")
  private final HashMap arguments= new HashMap();
  /**
   * Used only by the two static factories, which fill the empty map themselves.
   */
  private CredentialsProcessingFragmentArgs() {
  }

  /**
   * Copies the entries, so later changes to the Builder's map are not seen by this instance.
   */
  @SuppressWarnings("unchecked")
  private CredentialsProcessingFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CredentialsProcessingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CredentialsProcessingFragmentArgs __result = new CredentialsProcessingFragmentArgs();
    // Sets this class's loader on the bundle before any value is read from it.
    bundle.setClassLoader(CredentialsProcessingFragmentArgs.class.getClassLoader());
    // A missing key and a key holding null both throw, since no argument has a default. Checks run
    // in the order alarmId, userId, credentialsRoute, alarmCode, so a bundle lacking both userId
    // and alarmCode reports userId.
    if (bundle.containsKey("alarmId")) {
      String alarmId;
      // Bundle.getString returns null both when the stored value is null and when it is not a
      // String, so either case reaches the non-null error below.
      alarmId = bundle.getString("alarmId");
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
    if (bundle.containsKey("credentialsRoute")) {
      String credentialsRoute;
      credentialsRoute = bundle.getString("credentialsRoute");
      if (credentialsRoute == null) {
        throw new IllegalArgumentException("Argument \"credentialsRoute\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("credentialsRoute", credentialsRoute);
    } else {
      throw new IllegalArgumentException("Required argument \"credentialsRoute\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("alarmCode")) {
      String alarmCode;
      alarmCode = bundle.getString("alarmCode");
      if (alarmCode == null) {
        throw new IllegalArgumentException("Argument \"alarmCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("alarmCode", alarmCode);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmCode\" is missing and does not have an android:defaultValue");
    }
    // Reaching this point means all four keys were stored, so every getter on the result returns
    // non-null.
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CredentialsProcessingFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    CredentialsProcessingFragmentArgs __result = new CredentialsProcessingFragmentArgs();
    // Same rules and order as fromBundle. The generic get result is cast to String at the
    // assignment, so a value of another type fails there with a ClassCastException instead of the
    // IllegalArgumentException.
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
    if (savedStateHandle.contains("credentialsRoute")) {
      String credentialsRoute;
      credentialsRoute = savedStateHandle.get("credentialsRoute");
      if (credentialsRoute == null) {
        throw new IllegalArgumentException("Argument \"credentialsRoute\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("credentialsRoute", credentialsRoute);
    } else {
      throw new IllegalArgumentException("Required argument \"credentialsRoute\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("alarmCode")) {
      String alarmCode;
      alarmCode = savedStateHandle.get("alarmCode");
      if (alarmCode == null) {
        throw new IllegalArgumentException("Argument \"alarmCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("alarmCode", alarmCode);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmCode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Non-null for instances built by fromBundle, fromSavedStateHandle or the four-argument Builder;
   * an instance from the copy Builder carries whatever the original held.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getAlarmId() {
    return (String) arguments.get("alarmId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUserId() {
    return (String) arguments.get("userId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCredentialsRoute() {
    return (String) arguments.get("credentialsRoute");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAlarmCode() {
    return (String) arguments.get("alarmCode");
  }

  /**
   * Writes only keys present in the map. For instances from the static factories or the
   * four-argument Builder all four are present, so fromBundle reads the result back into an equal
   * object.
   */
  @SuppressWarnings("unchecked")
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
    if (arguments.containsKey("credentialsRoute")) {
      String credentialsRoute = (String) arguments.get("credentialsRoute");
      __result.putString("credentialsRoute", credentialsRoute);
    }
    if (arguments.containsKey("alarmCode")) {
      String alarmCode = (String) arguments.get("alarmCode");
      __result.putString("alarmCode", alarmCode);
    }
    return __result;
  }

  /**
   * Mirrors toBundle, writing into a new SavedStateHandle that fromSavedStateHandle accepts back
   * under the same rules.
   */
  @SuppressWarnings("unchecked")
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
    if (arguments.containsKey("credentialsRoute")) {
      String credentialsRoute = (String) arguments.get("credentialsRoute");
      __result.set("credentialsRoute", credentialsRoute);
    }
    if (arguments.containsKey("alarmCode")) {
      String alarmCode = (String) arguments.get("alarmCode");
      __result.set("alarmCode", alarmCode);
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
    CredentialsProcessingFragmentArgs that = (CredentialsProcessingFragmentArgs) object;
    // Presence of each key is compared before its value, so an absent key and a key mapped to null
    // differ here even though the getters return null for both.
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
    if (arguments.containsKey("credentialsRoute") != that.arguments.containsKey("credentialsRoute")) {
      return false;
    }
    if (getCredentialsRoute() != null ? !getCredentialsRoute().equals(that.getCredentialsRoute()) : that.getCredentialsRoute() != null) {
      return false;
    }
    if (arguments.containsKey("alarmCode") != that.arguments.containsKey("alarmCode")) {
      return false;
    }
    if (getAlarmCode() != null ? !getAlarmCode().equals(that.getAlarmCode()) : that.getAlarmCode() != null) {
      return false;
    }
    return true;
  }

  /**
   * Combines the four values in a fixed order, starting from 1 with multiplier 31, and a null adds
   * 0. With all four null the steps give 31, 961, 29791 and finally 923521.
   */
  @Override
  public int hashCode() {
    int __result = 1;
    __result = 31 * __result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
    __result = 31 * __result + (getUserId() != null ? getUserId().hashCode() : 0);
    __result = 31 * __result + (getCredentialsRoute() != null ? getCredentialsRoute().hashCode() : 0);
    __result = 31 * __result + (getAlarmCode() != null ? getAlarmCode().hashCode() : 0);
    return __result;
  }

  @Override
  public String toString() {
    // Lists the four values in field order; an absent key prints as null.
    return "CredentialsProcessingFragmentArgs{"
        + "alarmId=" + getAlarmId()
        + ", userId=" + getUserId()
        + ", credentialsRoute=" + getCredentialsRoute()
        + ", alarmCode=" + getAlarmCode()
        + "}";
  }

  /**
   * Holds its own map; each setter replaces one entry and build copies the map into a new args
   * object, so one builder can produce several independent instances.
   */
  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments= new HashMap();

    /**
     * Copies the original's entries without checking them.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull CredentialsProcessingFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Checks and stores each argument in parameter order. A null stops the constructor with an
     * exception after the earlier values were already put, and the builder is never returned.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull String alarmId, @NonNull String userId, @NonNull String credentialsRoute, @NonNull String alarmCode) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      if (credentialsRoute == null) {
        throw new IllegalArgumentException("Argument \"credentialsRoute\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("credentialsRoute", credentialsRoute);
      if (alarmCode == null) {
        throw new IllegalArgumentException("Argument \"alarmCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmCode", alarmCode);
    }

    /**
     * Does not check that all four keys are present, so an instance from a copied builder passes
     * through whatever the original held.
     */
    @NonNull
    public CredentialsProcessingFragmentArgs build() {
      CredentialsProcessingFragmentArgs result = new CredentialsProcessingFragmentArgs(arguments);
      return result;
    }

    /**
     * Each setter rejects null before replacing the entry and returns this builder for chaining.
     */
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
    public Builder setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setCredentialsRoute(@NonNull String credentialsRoute) {
      if (credentialsRoute == null) {
        throw new IllegalArgumentException("Argument \"credentialsRoute\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("credentialsRoute", credentialsRoute);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setAlarmCode(@NonNull String alarmCode) {
      if (alarmCode == null) {
        throw new IllegalArgumentException("Argument \"alarmCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmCode", alarmCode);
      return this;
    }

    /**
     * Reads the builder's current map, so it reflects setters called since construction.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmId() {
      return (String) arguments.get("alarmId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCredentialsRoute() {
      return (String) arguments.get("credentialsRoute");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmCode() {
      return (String) arguments.get("alarmCode");
    }
  }
}
