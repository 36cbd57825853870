/*
 * Carries the two string arguments the unregister fragment is opened with, a lock key and a user
 * key, in one map that every conversion reads and writes. fromBundle and fromSavedStateHandle read
 * both keys, reject a missing or null value, and fill the map. toBundle and toSavedStateHandle
 * write back only the keys that are present. Builder keeps its own map and checks each value as it
 * is set, and build copies that map into a new instance. equals, hashCode and toString read
 * through the getters, so they see exactly what the map holds.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UnregisterPandoraFingerprintFragmentArgs implements NavArgs {
  /**
   * Raw map from each key literal to its String value. Every method here and in Builder uses the
   * same two literals, so renaming a key means changing each of them.
   */
  public final HashMap arguments = new HashMap();

  public UnregisterPandoraFingerprintFragmentArgs() {
  }

  /**
   * Copies the entries into this instance's own map, so later changes to argumentsMap do not reach
   * this object; the values are not checked here.
   */
  @SuppressWarnings("unchecked")
  public UnregisterPandoraFingerprintFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Checks the lock key first and then the user key. Each must be present and non-null, or an
   * IllegalArgumentException is thrown and nothing is returned. If both are missing, the message
   * names the lock key because that check runs first.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static UnregisterPandoraFingerprintFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UnregisterPandoraFingerprintFragmentArgs __result = new UnregisterPandoraFingerprintFragmentArgs();
    // Set before any read so that unparcelling the bundle's contents uses this class's loader.
    bundle.setClassLoader(UnregisterPandoraFingerprintFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey;
      comBrabefenLockExtrasKey = bundle.getString("com.brabefen.lock_extras_key");
      // A key that is present but holds null gets its own message, separate from the missing-key
      // case.
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.lock_extras_key\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("com.brabefen.user_extras_key")) {
      String comBrabefenUserExtrasKey;
      comBrabefenUserExtrasKey = bundle.getString("com.brabefen.user_extras_key");
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.user_extras_key\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Same checks, same order and same messages as fromBundle, but it reads from a SavedStateHandle,
   * so no class loader step is needed.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static UnregisterPandoraFingerprintFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    UnregisterPandoraFingerprintFragmentArgs __result = new UnregisterPandoraFingerprintFragmentArgs();
    if (savedStateHandle.contains("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey;
      // get is generic, so assigning its result inserts a cast to String; a non-string value
      // stored under this key would throw ClassCastException here.
      comBrabefenLockExtrasKey = savedStateHandle.get("com.brabefen.lock_extras_key");
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.lock_extras_key\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("com.brabefen.user_extras_key")) {
      String comBrabefenUserExtrasKey;
      comBrabefenUserExtrasKey = savedStateHandle.get("com.brabefen.user_extras_key");
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.user_extras_key\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Casts whatever the readers or Builder stored under the lock key.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenLockExtrasKey() {
    return (String) arguments.get("com.brabefen.lock_extras_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenUserExtrasKey() {
    return (String) arguments.get("com.brabefen.user_extras_key");
  }

  /**
   * Writes only the keys present in the map, so the empty constructor yields an empty Bundle. A
   * bundle made from a fully built instance reads back through fromBundle without error.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
      __result.putString("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
    }
    if (arguments.containsKey("com.brabefen.user_extras_key")) {
      String comBrabefenUserExtrasKey = (String) arguments.get("com.brabefen.user_extras_key");
      __result.putString("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    }
    return __result;
  }

  /**
   * Mirrors toBundle with set calls on a fresh handle, so the result round-trips through
   * fromSavedStateHandle.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
      __result.set("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
    }
    if (arguments.containsKey("com.brabefen.user_extras_key")) {
      String comBrabefenUserExtrasKey = (String) arguments.get("com.brabefen.user_extras_key");
      __result.set("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    }
    return __result;
  }

  /**
   * Equal only when each key is present in both maps or absent in both, and the values match.
   * Presence is compared apart from the value, so an absent key does not equal a key stored with
   * null.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    UnregisterPandoraFingerprintFragmentArgs that = (UnregisterPandoraFingerprintFragmentArgs) object;
    if (arguments.containsKey("com.brabefen.lock_extras_key") != that.arguments.containsKey("com.brabefen.lock_extras_key")) {
      return false;
    }
    if (getComBrabefenLockExtrasKey() != null ? !getComBrabefenLockExtrasKey().equals(that.getComBrabefenLockExtrasKey()) : that.getComBrabefenLockExtrasKey() != null) {
      return false;
    }
    if (arguments.containsKey("com.brabefen.user_extras_key") != that.arguments.containsKey("com.brabefen.user_extras_key")) {
      return false;
    }
    if (getComBrabefenUserExtrasKey() != null ? !getComBrabefenUserExtrasKey().equals(that.getComBrabefenUserExtrasKey()) : that.getComBrabefenUserExtrasKey() != null) {
      return false;
    }
    return true;
  }

  /**
   * Gives 31 * (31 * 1 + lockHash) + userHash, which is 961 + 31 * lockHash + userHash, with 0 for
   * null. For example, hashes 2 and 3 give 961 + 62 + 3 = 1026. Key presence is not mixed in, and
   * that still agrees with equals.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getComBrabefenLockExtrasKey() != null ? getComBrabefenLockExtrasKey().hashCode() : 0);
    result = 31 * result + (getComBrabefenUserExtrasKey() != null ? getComBrabefenUserExtrasKey().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UnregisterPandoraFingerprintFragmentArgs{"
        + "comBrabefenLockExtrasKey=" + getComBrabefenLockExtrasKey()
        + ", comBrabefenUserExtrasKey=" + getComBrabefenUserExtrasKey()
        + "}";
  }

  /**
   * Mutable staging area for a new argument set. It never shares its map with an argument
   * instance, because both the copy constructor and build copy the entries.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's entries, so one value can change without
     * touching the original.
     */
    public Builder(@NonNull UnregisterPandoraFingerprintFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Both values are required up front and null is rejected with the readers' message. The lock
     * value is stored before the user value is checked, but the builder is not returned when that
     * check throws.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull String comBrabefenLockExtrasKey,
        @NonNull String comBrabefenUserExtrasKey) {
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    }

    /**
     * Each call makes a separate instance with its own copy of the current entries, so later
     * setter calls leave earlier results unchanged.
     */
    @NonNull
    public UnregisterPandoraFingerprintFragmentArgs build() {
      UnregisterPandoraFingerprintFragmentArgs result = new UnregisterPandoraFingerprintFragmentArgs(arguments);
      return result;
    }

    /**
     * Replaces the lock value, rejecting null, and returns this builder so calls can be chained.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setComBrabefenLockExtrasKey(@NonNull String comBrabefenLockExtrasKey) {
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setComBrabefenUserExtrasKey(@NonNull String comBrabefenUserExtrasKey) {
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getComBrabefenLockExtrasKey() {
      return (String) arguments.get("com.brabefen.lock_extras_key");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getComBrabefenUserExtrasKey() {
      return (String) arguments.get("com.brabefen.user_extras_key");
    }
  }
}
