/*
 * Carries two string ids, primaryLockId and secondaryLockId, to a navigation destination, holding
 * both in one map keyed by those names. The static readers fill the map from a Bundle or
 * SavedStateHandle and reject a missing or null id. Builder also rejects null ids. toBundle and
 * toSavedStateHandle write the map back out. The getters, equals, hashCode and toString all read
 * the same map, so any entry changed in it directly changes what they report.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unused")
public class RegisterDualLockSettingsFragmentArgs implements NavArgs {
  /**
   * Backing store for both ids, as a raw HashMap keyed by argument name; the reference is final,
   * but any caller can still change its entries.
   */
  @SuppressWarnings("rawtypes")
  public final HashMap argumentMap = new HashMap();

  @SuppressWarnings("rawtypes")
 public RegisterDualLockSettingsFragmentArgs(HashMap argumentMap) {
    // Copies the entries instead of keeping the passed map, so later changes to the caller's map,
    // such as a Builder's, do not reach this instance; a null map makes putAll throw
    // NullPointerException.
    this.argumentMap.putAll(argumentMap);
  }

  /**
   * Leaves the map empty; the static readers start from this and fill it, and getters on an
   * instance left empty return null.
   */
  @SuppressWarnings("unused")
 public RegisterDualLockSettingsFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings({"unchecked", "deprecation"})
 public static RegisterDualLockSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RegisterDualLockSettingsFragmentArgs __result = new RegisterDualLockSettingsFragmentArgs();
    // Sets the class loader the bundle uses to unpack its contents, before any key is read.
    bundle.setClassLoader(RegisterDualLockSettingsFragmentArgs.class.getClassLoader());
    // primaryLockId is checked first, so when both keys are missing the exception names
    // primaryLockId; a present key mapped to null is refused just like an absent one.
    if (bundle.containsKey("primaryLockId")) {
      String primaryLockId;
      primaryLockId = bundle.getString("primaryLockId");
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("primaryLockId", primaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"primaryLockId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("secondaryLockId")) {
      String secondaryLockId;
      secondaryLockId = bundle.getString("secondaryLockId");
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("secondaryLockId", secondaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"secondaryLockId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "deprecation"})
@NonNull
  public static RegisterDualLockSettingsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Same checks, order and messages as fromBundle, but with no class loader step, since the
    // handle is read directly.
    RegisterDualLockSettingsFragmentArgs __result = new RegisterDualLockSettingsFragmentArgs();
    if (savedStateHandle.contains("primaryLockId")) {
      String primaryLockId;
      primaryLockId = savedStateHandle.get("primaryLockId");
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("primaryLockId", primaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"primaryLockId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("secondaryLockId")) {
      String secondaryLockId;
      secondaryLockId = savedStateHandle.get("secondaryLockId");
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("secondaryLockId", secondaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"secondaryLockId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
@NonNull
  public String getPrimaryLockId() {
    // Plain cast of the map value; returns null when the key is absent.
    return (String) argumentMap.get("primaryLockId");
  }

  @SuppressWarnings("unchecked")
@NonNull
  public String getSecondaryLockId() {
    return (String) argumentMap.get("secondaryLockId");
  }

  @SuppressWarnings("unchecked")
@NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes only keys present in the map, so an instance from the no-arg constructor gives an
    // empty Bundle, while one from fromBundle or Builder gives both strings.
    if (argumentMap.containsKey("primaryLockId")) {
      String primaryLockId = (String) argumentMap.get("primaryLockId");
      __result.putString("primaryLockId", primaryLockId);
    }
    if (argumentMap.containsKey("secondaryLockId")) {
      String secondaryLockId = (String) argumentMap.get("secondaryLockId");
      __result.putString("secondaryLockId", secondaryLockId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
@NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, writing each present id into a fresh handle under the key
    // fromSavedStateHandle reads.
    SavedStateHandle __result = new SavedStateHandle();
    if (argumentMap.containsKey("primaryLockId")) {
      String primaryLockId = (String) argumentMap.get("primaryLockId");
      __result.set("primaryLockId", primaryLockId);
    }
    if (argumentMap.containsKey("secondaryLockId")) {
      String secondaryLockId = (String) argumentMap.get("secondaryLockId");
      __result.set("secondaryLockId", secondaryLockId);
    }
    return __result;
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
 public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RegisterDualLockSettingsFragmentArgs that = (RegisterDualLockSettingsFragmentArgs) object;
    // For each id, key presence is compared first and then the value with null-tolerant equals, so
    // an absent key and a key mapped to null still differ.
    if (argumentMap.containsKey("primaryLockId") != that.argumentMap.containsKey("primaryLockId")) {
      return false;
    }
    if (getPrimaryLockId() != null ? !getPrimaryLockId().equals(that.getPrimaryLockId()) : that.getPrimaryLockId() != null) {
      return false;
    }
    if (argumentMap.containsKey("secondaryLockId") != that.argumentMap.containsKey("secondaryLockId")) {
      return false;
    }
    if (getSecondaryLockId() != null ? !getSecondaryLockId().equals(that.getSecondaryLockId()) : that.getSecondaryLockId() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in each id with factor 31, null counting as 0; with both ids "a" (hash
    // 97) this gives 31*1+97 = 128, then 31*128+97 = 4065, and larger hashes wrap on int overflow.
    result = 31 * result + (getPrimaryLockId() != null ? getPrimaryLockId().hashCode() : 0);
    result = 31 * result + (getSecondaryLockId() != null ? getSecondaryLockId().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "RegisterDualLockSettingsFragmentArgs{"
        + "primaryLockId=" + getPrimaryLockId()
        + ", secondaryLockId=" + getSecondaryLockId()
        + "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    @SuppressWarnings("rawtypes")
    public final HashMap argumentMap = new HashMap();

    /**
     * Copies the entries of an existing instance, so the builder can be changed without touching
     * the original.
     */
    public Builder(@NonNull RegisterDualLockSettingsFragmentArgs original) {
      this.argumentMap.putAll(original.argumentMap);
    }

    @SuppressWarnings("unused")
 public Builder(@NonNull String primaryLockId, @NonNull String secondaryLockId) {
      // primaryLockId is stored before secondaryLockId is checked, but a throw aborts
      // construction, so no half-filled builder is returned.
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("primaryLockId", primaryLockId);
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("secondaryLockId", secondaryLockId);
    }

    @NonNull
    public RegisterDualLockSettingsFragmentArgs build() {
      // The constructor copies this map, so the builder can be changed and built again without
      // affecting instances already returned.
      RegisterDualLockSettingsFragmentArgs result = new RegisterDualLockSettingsFragmentArgs(argumentMap);
      return result;
    }

    @NonNull
    public Builder setPrimaryLockId(@NonNull String primaryLockId) {
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("primaryLockId", primaryLockId);
      return this;
    }

    @NonNull
    public Builder setSecondaryLockId(@NonNull String secondaryLockId) {
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("secondaryLockId", secondaryLockId);
      return this;
    }

    @SuppressWarnings("unchecked")
@NonNull
    public String getPrimaryLockId() {
      return (String) argumentMap.get("primaryLockId");
    }

    @SuppressWarnings("unchecked")
@NonNull
    public String getSecondaryLockId() {
      return (String) argumentMap.get("secondaryLockId");
    }
  }
}
