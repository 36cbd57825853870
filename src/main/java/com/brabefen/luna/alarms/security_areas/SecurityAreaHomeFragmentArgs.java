/*
 * Holds the navigation arguments of the security area home screen, which carry one required,
 * non-null string, alarmId, in a map keyed by argument name. Instances are read from a Bundle or
 * SavedStateHandle, where a missing or null alarmId throws IllegalArgumentException, or are made
 * through the nested Builder. toBundle and toSavedStateHandle write the value back under the same
 * key. Equality and hashing depend on alarmId alone.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SecurityAreaHomeFragmentArgs implements NavArgs {
  @NonNull
  private final HashMap arguments = new HashMap();

  private SecurityAreaHomeFragmentArgs() {
  }

  private SecurityAreaHomeFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SecurityAreaHomeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SecurityAreaHomeFragmentArgs __result = new SecurityAreaHomeFragmentArgs();
    // Gives the bundle this class's loader before any value is read from it.
    bundle.setClassLoader(SecurityAreaHomeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("alarmId")) {
      String alarmId;
      alarmId = bundle.getString("alarmId");
      // A key present with a null value is rejected just like an absent key, so the map never
      // holds null.
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("alarmId", alarmId);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SecurityAreaHomeFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    SecurityAreaHomeFragmentArgs __result = new SecurityAreaHomeFragmentArgs();
    // Applies the same checks as fromBundle; no class loader is set on this path.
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
    return __result;
  }

  @NonNull
  public String getAlarmId() {
    return (String) arguments.get("alarmId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The guard leaves the bundle empty only for a map without alarmId, which the factories and
    // Builder never produce.
    if (arguments.containsKey("alarmId")) {
      String alarmId = (String) arguments.get("alarmId");
      __result.putString("alarmId", alarmId);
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
    SecurityAreaHomeFragmentArgs that = (SecurityAreaHomeFragmentArgs) object;
    // Two instances are equal only when both hold alarmId and the strings match by content rather
    // than by reference.
    if (arguments.containsKey("alarmId") != that.arguments.containsKey("alarmId")) {
      return false;
    }
    if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts from 1 and adds the alarmId hash to 31 times it, so an empty alarmId, whose hash is
    // 0, gives 31.
    result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SecurityAreaHomeFragmentArgs{"
        + "alarmId=" + getAlarmId()
        + "}";
  }

  public static final class Builder {
    @NonNull
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries, so later setters on this builder leave the original arguments unchanged.
     */
    public Builder(@NonNull SecurityAreaHomeFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
    }

    @NonNull
    public SecurityAreaHomeFragmentArgs build() {
      // The new instance copies the builder's map, so the builder can be changed and reused
      // without affecting instances already built.
      SecurityAreaHomeFragmentArgs result = new SecurityAreaHomeFragmentArgs(arguments);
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
    public String getAlarmId() {
      return (String) arguments.get("alarmId");
    }
  }
}
