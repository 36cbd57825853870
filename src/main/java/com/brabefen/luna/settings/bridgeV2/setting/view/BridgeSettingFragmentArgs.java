/*
 * Carries the two required string arguments, lockId and bridgeId, into the bridge setting screen
 * through the Navigation NavArgs contract. Values live in one untyped HashMap keyed by the
 * argument names. fromBundle and fromSavedStateHandle fill it from incoming state and reject a
 * missing or null value, while toBundle and toSavedStateHandle write back only the keys present.
 * The nested Builder builds or edits a copy of the same map, and equals, hashCode and toString all
 * read through the getters.
 */
package com.brabefen.luna.settings.bridgeV2.setting.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public class BridgeSettingFragmentArgs implements NavArgs {
  /**
   * Keys are the literal names "lockId" and "bridgeId", and every reader casts the value to
   * String, so a value of any other type put here fails with ClassCastException when read.
   */
  public final HashMap arguments = new HashMap();

  public BridgeSettingFragmentArgs() {
  }

  public BridgeSettingFragmentArgs(HashMap argumentsMap) {
    // Copies the entries with putAll instead of keeping the caller's map, so later changes to a
    // Builder's map don't reach an instance it already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BridgeSettingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BridgeSettingFragmentArgs __result = new BridgeSettingFragmentArgs();
    // Set before the first read, because Bundle unparcels its contents on first access and uses
    // this loader for any classes it has to load.
    bundle.setClassLoader(BridgeSettingFragmentArgs.class.getClassLoader());
    // A present key mapped to null and an absent key throw with different messages. lockId is
    // checked before bridgeId, so a bundle missing both reports only lockId.
    if (bundle.containsKey("lockId")) {
      String lockId;
      lockId = bundle.getString("lockId");
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("lockId", lockId);
    } else {
      throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("bridgeId")) {
      String bridgeId;
      bridgeId = bundle.getString("bridgeId");
      if (bridgeId == null) {
        throw new IllegalArgumentException("Argument \"bridgeId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bridgeId", bridgeId);
    } else {
      throw new IllegalArgumentException("Required argument \"bridgeId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BridgeSettingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BridgeSettingFragmentArgs __result = new BridgeSettingFragmentArgs();
    // Same checks and order as fromBundle, read from a SavedStateHandle with no class-loader step.
    if (savedStateHandle.contains("lockId")) {
      String lockId;
      lockId = savedStateHandle.get("lockId");
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("lockId", lockId);
    } else {
      throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("bridgeId")) {
      String bridgeId;
      bridgeId = savedStateHandle.get("bridgeId");
      if (bridgeId == null) {
        throw new IllegalArgumentException("Argument \"bridgeId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bridgeId", bridgeId);
    } else {
      throw new IllegalArgumentException("Required argument \"bridgeId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getLockId() {
    // Reads straight from the map with no check; only instances made by fromBundle,
    // fromSavedStateHandle or a two-argument Builder are sure to hold this key.
    return (String) arguments.get("lockId");
  }

  @NonNull
  public String getBridgeId() {
    return (String) arguments.get("bridgeId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Absent keys are skipped rather than written as null, so an instance built from an empty map
    // yields an empty Bundle, and fromBundle on that Bundle would throw for lockId.
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.putString("lockId", lockId);
    }
    if (arguments.containsKey("bridgeId")) {
      String bridgeId = (String) arguments.get("bridgeId");
      __result.putString("bridgeId", bridgeId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle using SavedStateHandle.set, so fromSavedStateHandle can read the result
    // back when both keys are present.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.set("lockId", lockId);
    }
    if (arguments.containsKey("bridgeId")) {
      String bridgeId = (String) arguments.get("bridgeId");
      __result.set("bridgeId", bridgeId);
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
    BridgeSettingFragmentArgs that = (BridgeSettingFragmentArgs) object;
    // Key presence is compared before the values, so a map holding lockId mapped to null and a map
    // without lockId are unequal even though both getters return null.
    if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
      return false;
    }
    if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
      return false;
    }
    if (arguments.containsKey("bridgeId") != that.arguments.containsKey("bridgeId")) {
      return false;
    }
    if (getBridgeId() != null ? !getBridgeId().equals(that.getBridgeId()) : that.getBridgeId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Mixes the two getter values with multiplier 31 and uses 0 for null, e.g. lockId "a" (hash
    // 97) with no bridgeId gives 31*(31*1+97)+0 = 3968. Key presence is not hashed, which stays
    // consistent with equals because equal instances have equal values.
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    result = 31 * result + (getBridgeId() != null ? getBridgeId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BridgeSettingFragmentArgs{"
        + "lockId=" + getLockId()
        + ", bridgeId=" + getBridgeId()
        + "}";
  }

  /**
   * Mutable holder for the same two keys. build() copies its map into a new instance, so one
   * Builder can produce several independent instances.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance, so a caller can change one argument and keep the
     * other.
     */
    public Builder(@NonNull BridgeSettingFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String lockId, @NonNull String bridgeId) {
      // Together with the setters, which also reject null, this keeps both keys set to non-null
      // strings unless the public map is edited directly.
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lockId", lockId);
      if (bridgeId == null) {
        throw new IllegalArgumentException("Argument \"bridgeId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bridgeId", bridgeId);
    }

    @NonNull
    public BridgeSettingFragmentArgs build() {
      BridgeSettingFragmentArgs result = new BridgeSettingFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setLockId(@NonNull String lockId) {
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lockId", lockId);
      return this;
    }

    @NonNull
    public Builder setBridgeId(@NonNull String bridgeId) {
      if (bridgeId == null) {
        throw new IllegalArgumentException("Argument \"bridgeId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bridgeId", bridgeId);
      return this;
    }

    @NonNull
    public String getLockId() {
      return (String) arguments.get("lockId");
    }

    @NonNull
    public String getBridgeId() {
      return (String) arguments.get("bridgeId");
    }
  }
}
