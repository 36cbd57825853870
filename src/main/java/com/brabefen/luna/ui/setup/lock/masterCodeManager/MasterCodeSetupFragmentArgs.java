/*
 * Holds the setup fragment's one navigation argument, lockId, in an untyped map, and converts it
 * from and to a Bundle or SavedStateHandle. Values come from those factories or from the Builder.
 * Every conversion that finds no lockId substitutes the four-character string "null", not a Java
 * null. So a missing lock shows up as that string, and a real null survives only when it was
 * stored explicitly.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MasterCodeSetupFragmentArgs implements NavArgs {
  /**
   * Raw map whose "lockId" entry may hold a String or null; getLockId casts it back without a
   * check.
   */
  public final HashMap arguments = new HashMap();

  public MasterCodeSetupFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public MasterCodeSetupFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static MasterCodeSetupFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MasterCodeSetupFragmentArgs __result = new MasterCodeSetupFragmentArgs();
    // Lets the Bundle resolve classes through this app's loader when it unparcels values.
    bundle.setClassLoader(MasterCodeSetupFragmentArgs.class.getClassLoader());
    // A present key holding null keeps null; only an absent key falls back to "null".
    if (bundle.containsKey("lockId")) {
      String lockId;
      lockId = bundle.getString("lockId");
      __result.arguments.put("lockId", lockId);
    } else {
      __result.arguments.put("lockId", "null");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MasterCodeSetupFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MasterCodeSetupFragmentArgs __result = new MasterCodeSetupFragmentArgs();
    if (savedStateHandle.contains("lockId")) {
      String lockId;
      lockId = savedStateHandle.get("lockId");
      __result.arguments.put("lockId", lockId);
    } else {
      __result.arguments.put("lockId", "null");
    }
    return __result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String getLockId() {
    // Returns null when the entry is missing, as after the no-argument constructor; both static
    // factories always fill the key.
    return (String) arguments.get("lockId");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      // Both conversions always write lockId, using "null" when the map lacks the key, so the
      // target never lacks it.
      __result.putString("lockId", lockId);
    } else {
      __result.putString("lockId", "null");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.set("lockId", lockId);
    } else {
      __result.set("lockId", "null");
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
    MasterCodeSetupFragmentArgs that = (MasterCodeSetupFragmentArgs) object;
    // Key presence is compared on its own. Empty args and args with lockId set to null differ
    // here, even though getLockId returns null for both.
    if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
      return false;
    }
    if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Only the value is hashed: an absent key and an explicit null both give 31*1+0 = 31, which
    // keeps equal objects hashing alike.
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "MasterCodeSetupFragmentArgs{"
        + "lockId=" + getLockId()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of the original's entries, so keys left untouched keep the original
     * values.
     */
    public Builder(@NonNull MasterCodeSetupFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public MasterCodeSetupFragmentArgs build() {
      MasterCodeSetupFragmentArgs result = new MasterCodeSetupFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setLockId(@Nullable String lockId) {
      this.arguments.put("lockId", lockId);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @Nullable
    public String getLockId() {
      return (String) arguments.get("lockId");
    }
  }
}
