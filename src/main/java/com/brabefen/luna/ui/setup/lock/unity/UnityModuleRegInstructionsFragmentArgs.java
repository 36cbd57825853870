/*
 * Holds the instructions screen's two arguments, lockId and clearExistingEntryCodes, in a map and
 * converts them between a Bundle, a SavedStateHandle and typed getters. fromBundle and
 * fromSavedStateHandle fill defaults for absent keys: the text "null" for lockId and false for the
 * flag. Objects built by those two methods therefore hold both keys. toBundle and
 * toSavedStateHandle apply the same defaults on the way out. Builder copies an existing instance
 * or starts empty, and each build copies its map.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UnityModuleRegInstructionsFragmentArgs implements NavArgs {
  /**
   * Key presence marks an argument as given. An instance from the no-argument constructor, or from
   * an empty Builder, holds neither key, so its flag getter throws.
   */
  public final HashMap values;

  @SuppressWarnings("unchecked")
  public UnityModuleRegInstructionsFragmentArgs() {
    this.values = new HashMap();
  }

  @SuppressWarnings("unchecked")
  public UnityModuleRegInstructionsFragmentArgs(HashMap argumentsMap) {
    // Copies the map, so the caller, such as Builder.build, can keep changing its own map
    // afterwards.
    this.values = new HashMap(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static UnityModuleRegInstructionsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UnityModuleRegInstructionsFragmentArgs __result = new UnityModuleRegInstructionsFragmentArgs();
    // Sets the loader the Bundle uses for any class it must unparcel, before any key is read.
    bundle.setClassLoader(UnityModuleRegInstructionsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("lockId")) {
      @Nullable
      String lockId;
      // A key that is present but holds null yields null here, and that null is kept rather than
      // replaced by the default.
      lockId = bundle.getString("lockId");
      __result.values.put("lockId", lockId);
    } else {
      __result.values.put("lockId", "null");
    }
    if (bundle.containsKey("clearExistingEntryCodes")) {
      boolean clearExistingEntryCodes;
      clearExistingEntryCodes = bundle.getBoolean("clearExistingEntryCodes");
      __result.values.put("clearExistingEntryCodes", clearExistingEntryCodes);
    } else {
      __result.values.put("clearExistingEntryCodes", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static UnityModuleRegInstructionsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    UnityModuleRegInstructionsFragmentArgs __result = new UnityModuleRegInstructionsFragmentArgs();
    if (savedStateHandle.contains("lockId")) {
      @Nullable
      String lockId;
      lockId = savedStateHandle.get("lockId");
      __result.values.put("lockId", lockId);
    } else {
      __result.values.put("lockId", "null");
    }
    if (savedStateHandle.contains("clearExistingEntryCodes")) {
      boolean clearExistingEntryCodes;
      // The stored value is unboxed into a boolean, so a key that holds null throws
      // NullPointerException.
      clearExistingEntryCodes = savedStateHandle.get("clearExistingEntryCodes");
      __result.values.put("clearExistingEntryCodes", clearExistingEntryCodes);
    } else {
      __result.values.put("clearExistingEntryCodes", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLockId() {
    return (String) values.get("lockId");
  }

  @SuppressWarnings("unchecked")
  public boolean getClearExistingEntryCodes() {
    return (boolean) values.get("clearExistingEntryCodes");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Mirrors the defaults of fromBundle, so fromBundle(args.toBundle()) gives an equal object
    // when both keys were set on args.
    if (values.containsKey("lockId")) {
      String lockId = (String) values.get("lockId");
      __result.putString("lockId", lockId);
    } else {
      __result.putString("lockId", "null");
    }
    if (values.containsKey("clearExistingEntryCodes")) {
      boolean clearExistingEntryCodes = (boolean) values.get("clearExistingEntryCodes");
      __result.putBoolean("clearExistingEntryCodes", clearExistingEntryCodes);
    } else {
      __result.putBoolean("clearExistingEntryCodes", false);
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
    } else {
      __result.set("lockId", "null");
    }
    if (values.containsKey("clearExistingEntryCodes")) {
      boolean clearExistingEntryCodes = (boolean) values.get("clearExistingEntryCodes");
      __result.set("clearExistingEntryCodes", clearExistingEntryCodes);
    } else {
      __result.set("clearExistingEntryCodes", false);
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
    UnityModuleRegInstructionsFragmentArgs that = (UnityModuleRegInstructionsFragmentArgs) object;
    // No action id is compared here; only key presence and values count.
    if (values.containsKey("lockId") != that.values.containsKey("lockId")) {
      return false;
    }
    if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
      return false;
    }
    if (values.containsKey("clearExistingEntryCodes") != that.values.containsKey("clearExistingEntryCodes")) {
      return false;
    }
    if (getClearExistingEntryCodes() != that.getClearExistingEntryCodes()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: lockId null and the flag false give 31*1+0 = 31, then 31*31+0 = 961.
    int result = 1;
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    result = 31 * result + (getClearExistingEntryCodes() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UnityModuleRegInstructionsFragmentArgs{"
        + "lockId=" + getLockId()
        + ", clearExistingEntryCodes=" + getClearExistingEntryCodes()
        + "}";
  }

  public static final class Builder {
    private final HashMap values;

    @SuppressWarnings("unchecked")
    public Builder(@NonNull UnityModuleRegInstructionsFragmentArgs original) {
      // Copies the source's map, so edits made on the builder leave the original args untouched.
      this.values = new HashMap(original.values);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
      this.values = new HashMap();
    }

    @NonNull
    public UnityModuleRegInstructionsFragmentArgs build() {
      // The constructor copies values, so the builder can be changed and built again without
      // altering objects it already returned.
      UnityModuleRegInstructionsFragmentArgs result = new UnityModuleRegInstructionsFragmentArgs(values);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setLockId(@Nullable String lockId) {
      this.values.put("lockId", lockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setClearExistingEntryCodes(boolean clearExistingEntryCodes) {
      this.values.put("clearExistingEntryCodes", clearExistingEntryCodes);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @Nullable
    public String getLockId() {
      return (String) values.get("lockId");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getClearExistingEntryCodes() {
      // Throws NullPointerException on unboxing unless the flag was set on this builder or copied
      // from an instance that had it.
      return (boolean) values.get("clearExistingEntryCodes");
    }
  }
}
