/*
 * Carries the two navigation arguments, lockId and bridgeId, for the signal-strength screen as
 * strings in an untyped map. fromBundle and fromSavedStateHandle read both keys and throw
 * IllegalArgumentException if either is absent or null, so instances made by them hold two
 * non-null strings. toBundle and toSavedStateHandle write back whichever keys are present. Builder
 * fills its own map, and build() hands it to the map constructor, which copies it again. equals
 * compares key presence and values; hashCode treats a missing key like a null value.
 */
package com.brabefen.luna.settings.bridgeV2.signalstrength.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BridgeSignalStrengthFragmentArgs implements NavArgs {
  /**
   * Getters cast on read, so a non-String value stored here fails with ClassCastException only
   * when fetched. The no-arg constructor leaves the map empty, and then both getters return null.
   */
  public final HashMap arguments = new HashMap();

  public BridgeSignalStrengthFragmentArgs() {
  }

  /**
   * putAll copies the entries, so later changes to the caller's map do not reach this instance.
   */
  public BridgeSignalStrengthFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static BridgeSignalStrengthFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BridgeSignalStrengthFragmentArgs __result = new BridgeSignalStrengthFragmentArgs();
    // Gives the bundle this class's loader before any key is read, so unparcelling uses it.
    bundle.setClassLoader(BridgeSignalStrengthFragmentArgs.class.getClassLoader());
    // lockId is checked before bridgeId, so when both are missing the error names lockId. A key
    // present with a null value fails with the non-null message, which differs from the
    // missing-key message.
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

  /**
   * Applies the same checks in the same order as fromBundle, but reads from a SavedStateHandle, so
   * no class loader step is needed.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static BridgeSignalStrengthFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BridgeSignalStrengthFragmentArgs __result = new BridgeSignalStrengthFragmentArgs();
    if (savedStateHandle.contains("lockId")) {
      String lockId;
      // get is generic, so assigning to String is an unchecked cast; a non-String value under this
      // key would fail at this line.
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

  /**
   * Returns null if the map lacks the key, which can happen only for instances built from the
   * no-arg constructor or from a map without it.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getLockId() {
    return (String) arguments.get("lockId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getBridgeId() {
    return (String) arguments.get("bridgeId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only present keys are written, so an empty instance yields an empty Bundle. The result
    // passes fromBundle only when both keys exist.
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      {
        __result.putString("lockId", lockId);
      }
    }
    if (arguments.containsKey("bridgeId")) {
      String bridgeId = (String) arguments.get("bridgeId");
      {
        __result.putString("bridgeId", bridgeId);
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle but writes into a new SavedStateHandle, skipping absent keys the same way.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      {
        __result.set("lockId", lockId);
      }
    }
    if (arguments.containsKey("bridgeId")) {
      String bridgeId = (String) arguments.get("bridgeId");
      {
        __result.set("bridgeId", bridgeId);
      }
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
    BridgeSignalStrengthFragmentArgs that = (BridgeSignalStrengthFragmentArgs) object;
    // Key presence is compared first, so an instance lacking lockId is not equal to one mapping
    // lockId to null; the value check alone could not tell these apart.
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
    // Uses the 31-multiplier pattern over both values. For example, with both absent the result is
    // 31*(31*1+0)+0 = 961.
    int result = 1;
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    result = 31 * result + (getBridgeId() != null ? getBridgeId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BridgeSignalStrengthFragmentArgs{"
        + "lockId=" + getLockId()
        + ", bridgeId=" + getBridgeId()
        + "}";
  }

  /**
   * Mutable companion for creating or altering an args object. Its setters reject null, so a
   * builder made from two ids keeps both keys non-null.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of another instance's map; keys absent there stay absent until set.
     */
    public Builder(@NonNull BridgeSignalStrengthFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * lockId is stored before bridgeId is checked, but a null bridgeId still throws, so a
     * half-filled builder is never returned.
     */
    public Builder(@NonNull String lockId, @NonNull String bridgeId) {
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
    public BridgeSignalStrengthFragmentArgs build() {
      // The args constructor copies the map, so changing the builder after build does not alter
      // the result.
      BridgeSignalStrengthFragmentArgs result = new BridgeSignalStrengthFragmentArgs(arguments);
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

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLockId() {
      return (String) arguments.get("lockId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getBridgeId() {
      return (String) arguments.get("bridgeId");
    }
  }
}
