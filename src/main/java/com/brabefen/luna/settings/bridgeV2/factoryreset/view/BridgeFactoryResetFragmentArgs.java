/*
 * Holds one navigation argument, lockId, for the bridge factory reset screen in a raw map, and
 * converts it to and from a Bundle or a SavedStateHandle. Both static readers require lockId to be
 * present and non-null, and throw IllegalArgumentException otherwise. The writers copy lockId only
 * when the map holds it. The nested Builder starts from an existing instance or from a lockId, and
 * builds a new instance with a copy of its map.
 */
package com.brabefen.luna.settings.bridgeV2.factoryreset.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BridgeFactoryResetFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. The only key used is "lockId", and each reader casts its value
   * to String.
   */
  public final HashMap values = new HashMap();

  public BridgeFactoryResetFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public BridgeFactoryResetFragmentArgs(@NonNull HashMap argumentsMap) {
    this.values.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static BridgeFactoryResetFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BridgeFactoryResetFragmentArgs __result = new BridgeFactoryResetFragmentArgs();
    // Sets the class loader before any value is read, so the bundle can unparcel this app's
    // classes.
    bundle.setClassLoader(BridgeFactoryResetFragmentArgs.class.getClassLoader());
    // Example: a bundle without "lockId" reaches the else branch and throws, and a bundle mapping
    // "lockId" to null throws just below. A returned instance therefore always holds a non-null
    // lockId.
    if (bundle.containsKey("lockId")) {
      String lockId;
      lockId = bundle.getString("lockId");
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("lockId", lockId);
    } else {
      throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static BridgeFactoryResetFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    BridgeFactoryResetFragmentArgs __result = new BridgeFactoryResetFragmentArgs();
    // Applies the same two checks as fromBundle. No class loader is set on this path.
    if (savedStateHandle.contains("lockId")) {
      String lockId;
      lockId = savedStateHandle.get("lockId");
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("lockId", lockId);
    } else {
      throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getLockId() {
    // Returns null when the map lacks the key, as it does after the no-argument constructor.
    return (String) values.get("lockId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An instance without lockId yields an empty bundle instead of throwing, and fromBundle
    // rejects that bundle.
    if (values.containsKey("lockId")) {
      String lockId = (String) values.get("lockId");
      __result.putString("lockId", lockId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("lockId")) {
      String lockId = (String) values.get("lockId");
      __result.set("lockId", lockId);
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
    BridgeFactoryResetFragmentArgs that = (BridgeFactoryResetFragmentArgs) object;
    // Key presence is compared first, then the values with a null-safe equals. An instance without
    // the key is therefore never equal to one that has it.
    if (values.containsKey("lockId") != that.values.containsKey("lockId")) {
      return false;
    }
    if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only lockId feeds the hash, so instances that are equal share a hash code. With no lockId
    // the result is 31 * 1 + 0 = 31.
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BridgeFactoryResetFragmentArgs{"
        + "lockId=" + getLockId()
        + "}";
  }

  public static final class Builder {
    public final HashMap values = new HashMap();

    public Builder(@NonNull BridgeFactoryResetFragmentArgs original) {
      // Copies the entries, so later setLockId calls on this builder leave the original instance
      // unchanged.
      this.values.putAll(original.values);
    }

    public Builder(@NonNull String lockId) {
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("lockId", lockId);
    }

    @NonNull
    public BridgeFactoryResetFragmentArgs build() {
      // The constructor copies the map, so using the builder again after build does not change
      // instances already built.
      BridgeFactoryResetFragmentArgs result = new BridgeFactoryResetFragmentArgs(values);
      return result;
    }

    @NonNull
    public String getLockId() {
      return (String) values.get("lockId");
    }

    @NonNull
    public BridgeFactoryResetFragmentArgs.Builder setLockId(@NonNull String lockId) {
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("lockId", lockId);
      return this;
    }
  }
}
