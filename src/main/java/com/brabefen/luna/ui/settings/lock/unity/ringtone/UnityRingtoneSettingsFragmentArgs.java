/*
 * Holds the navigation arguments for the ringtone settings screen, which carry one required
 * string, lockId, in a map keyed by argument name. fromBundle and fromSavedStateHandle read it
 * back and reject a missing or null value, while toBundle and toSavedStateHandle write it out
 * under the same key. The Builder sets or replaces the value, and build copies its map into a new
 * instance. equals and hashCode look at lockId alone.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UnityRingtoneSettingsFragmentArgs implements NavArgs {
  @SuppressWarnings("MutablePublicArray")
  private final HashMap arguments = new HashMap();

  private UnityRingtoneSettingsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private UnityRingtoneSettingsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("BadMethodUse-java.lang.Class.forName")
  public static UnityRingtoneSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UnityRingtoneSettingsFragmentArgs __result = new UnityRingtoneSettingsFragmentArgs();
    // The class loader is set before the first read so the bundle can unpack any custom classes it
    // may hold.
    bundle.setClassLoader(UnityRingtoneSettingsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("lockId")) {
      String lockId;
      lockId = bundle.getString("lockId");
      // A key that is present but holds null is refused just like a missing key, so an instance
      // built here always has a non-null lockId.
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("lockId", lockId);
    } else {
      throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static UnityRingtoneSettingsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    UnityRingtoneSettingsFragmentArgs __result = new UnityRingtoneSettingsFragmentArgs();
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getLockId() {
    return (String) arguments.get("lockId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only when it is present, so a round trip through fromBundle gives back
    // the same arguments.
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.putString("lockId", lockId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.set("lockId", lockId);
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
    UnityRingtoneSettingsFragmentArgs that = (UnityRingtoneSettingsFragmentArgs) object;
    // Two instances are equal only if both hold lockId or both lack it, and the values then match
    // by String.equals; for example, two instances built from "A1" are equal.
    if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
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
    // The value starts at 1 and is mixed by 31, so equal lockIds give equal hash codes; a missing
    // lockId adds 0, which gives 31 * 1 + 0 = 31.
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UnityRingtoneSettingsFragmentArgs{"
        + "lockId=" + getLockId()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("MutablePublicArray")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull UnityRingtoneSettingsFragmentArgs original) {
      // Copying the map means later setLockId calls on this builder leave the original instance
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String lockId) {
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lockId", lockId);
    }

    @NonNull
    public UnityRingtoneSettingsFragmentArgs build() {
      // The private constructor copies the map with putAll, so the builder can keep changing and
      // be reused without touching instances it built earlier.
      UnityRingtoneSettingsFragmentArgs result = new UnityRingtoneSettingsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setLockId(@NonNull String lockId) {
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lockId", lockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLockId() {
      return (String) arguments.get("lockId");
    }
  }
}
