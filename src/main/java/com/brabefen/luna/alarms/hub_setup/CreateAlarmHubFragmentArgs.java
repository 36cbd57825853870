/*
 * Carries the houseId and houseName arguments of CreateAlarmHubFragment. fromBundle and
 * fromSavedStateHandle read them from a Bundle or a SavedStateHandle and throw
 * IllegalArgumentException when either is absent or null, so instances made that way always hold
 * both. toBundle and toSavedStateHandle write them back under the same keys. Builder starts from
 * an existing instance or from both values, lets either one be replaced, and build copies its map
 * into a new instance.
 */
package com.brabefen.luna.alarms.hub_setup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CreateAlarmHubFragmentArgs implements NavArgs {
  /**
   * Backing store for both arguments. It is a raw HashMap, so the getters cast values back to
   * String.
   */
  public final HashMap arguments = new HashMap();

  /**
   * Starts with an empty map, which fromBundle and fromSavedStateHandle then fill. On an empty map
   * both getters return null.
   */
  public CreateAlarmHubFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public CreateAlarmHubFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later changes to the passed map, such as a Builder's setters
    // after build, do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CreateAlarmHubFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CreateAlarmHubFragmentArgs __result = new CreateAlarmHubFragmentArgs();
    // The class loader is set before any read, so the Bundle unparcels its contents with this
    // app's classes.
    bundle.setClassLoader(CreateAlarmHubFragmentArgs.class.getClassLoader());
    // Key presence is tested before the value, so a missing key and a key mapped to null fail with
    // different messages; both cases are fatal. houseId is checked first, so when both keys are
    // missing the error names houseId.
    if (bundle.containsKey("houseId")) {
      String houseId;
      houseId = bundle.getString("houseId");
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("houseId", houseId);
    } else {
      // There is no default value, so absence throws instead of falling back.
      throw new IllegalArgumentException("Required argument \"houseId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("houseName")) {
      String houseName;
      houseName = bundle.getString("houseName");
      if (houseName == null) {
        throw new IllegalArgumentException("Argument \"houseName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("houseName", houseName);
    } else {
      throw new IllegalArgumentException("Required argument \"houseName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CreateAlarmHubFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CreateAlarmHubFragmentArgs __result = new CreateAlarmHubFragmentArgs();
    // Same rules and order as fromBundle, but reading from a SavedStateHandle, which needs no
    // class loader. get returns the stored value typed by the String it is assigned to.
    if (savedStateHandle.contains("houseId")) {
      String houseId;
      houseId = savedStateHandle.get("houseId");
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("houseId", houseId);
    } else {
      throw new IllegalArgumentException("Required argument \"houseId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("houseName")) {
      String houseName;
      houseName = savedStateHandle.get("houseName");
      if (houseName == null) {
        throw new IllegalArgumentException("Argument \"houseName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("houseName", houseName);
    } else {
      throw new IllegalArgumentException("Required argument \"houseName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getHouseId() {
    // Unchecked cast; it succeeds because every path that stores houseId stores a String.
    return (String) arguments.get("houseId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getHouseName() {
    return (String) arguments.get("houseName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only present keys are written, so an instance from the no-argument constructor yields an
    // empty Bundle.
    if (arguments.containsKey("houseId")) {
      String houseId = (String) arguments.get("houseId");
      __result.putString("houseId", houseId);
    }
    if (arguments.containsKey("houseName")) {
      String houseName = (String) arguments.get("houseName");
      __result.putString("houseName", houseName);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Copies the map into a fresh SavedStateHandle. For example, houseId h1 and houseName Home
    // become two entries under those keys.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("houseId")) {
      String houseId = (String) arguments.get("houseId");
      __result.set("houseId", houseId);
    }
    if (arguments.containsKey("houseName")) {
      String houseName = (String) arguments.get("houseName");
      __result.set("houseName", houseName);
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
    CreateAlarmHubFragmentArgs that = (CreateAlarmHubFragmentArgs) object;
    // Equal only when the same keys are present with equal values. Unlike the directions classes,
    // there is no action id to compare.
    if (arguments.containsKey("houseId") != that.arguments.containsKey("houseId")) {
      return false;
    }
    if (getHouseId() != null ? !getHouseId().equals(that.getHouseId()) : that.getHouseId() != null) {
      return false;
    }
    if (arguments.containsKey("houseName") != that.arguments.containsKey("houseName")) {
      return false;
    }
    if (getHouseName() != null ? !getHouseName().equals(that.getHouseName()) : that.getHouseName() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the two values with multiplier 31, with null counting as 0. These are the same
    // fields equals checks, so equal instances hash alike.
    result = 31 * result + (getHouseId() != null ? getHouseId().hashCode() : 0);
    result = 31 * result + (getHouseName() != null ? getHouseName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CreateAlarmHubFragmentArgs{"
        + "houseId=" + getHouseId()
        + ", houseName=" + getHouseName()
        + "}";
  }

  /**
   * Mutable counterpart of the args object. Its map is copied into each instance that build
   * creates.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull CreateAlarmHubFragmentArgs original) {
      // Copies the original's entries, so setters on this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String houseId, @NonNull String houseName) {
      // Each value is checked before it is stored. A null houseName throws after houseId is
      // already in the map, but the builder is never returned.
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("houseId", houseId);
      if (houseName == null) {
        throw new IllegalArgumentException("Argument \"houseName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("houseName", houseName);
    }

    @NonNull
    public CreateAlarmHubFragmentArgs build() {
      // The constructor copies the current map, so one builder can produce independent instances.
      // For example, starting from Home, build, then setHouseName("Cabin"), then build again gives
      // Home and then Cabin.
      CreateAlarmHubFragmentArgs result = new CreateAlarmHubFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setHouseId(@NonNull String houseId) {
      // The null check runs before the put, so a failed call leaves the previous houseId in place.
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("houseId", houseId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setHouseName(@NonNull String houseName) {
      if (houseName == null) {
        throw new IllegalArgumentException("Argument \"houseName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("houseName", houseName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getHouseId() {
      return (String) arguments.get("houseId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getHouseName() {
      return (String) arguments.get("houseName");
    }
  }
}
