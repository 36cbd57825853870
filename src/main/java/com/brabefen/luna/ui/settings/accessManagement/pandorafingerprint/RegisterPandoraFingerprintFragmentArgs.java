/*
 * Holds the two required string navigation arguments, the lock extras key and the user extras key,
 * in a single HashMap keyed by their bundle key names. fromBundle and fromSavedStateHandle read
 * and validate both arguments, throwing IllegalArgumentException when either is absent or null.
 * toBundle and toSavedStateHandle write back only the keys the map holds. Builder creates or
 * copies an instance and rejects null at every setter, while equals, hashCode and toString all
 * read through the two getters.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RegisterPandoraFingerprintFragmentArgs implements NavArgs {
  /**
   * Keyed by the same strings used as bundle keys, so entries copy across by name; the getters
   * cast the stored values back to String.
   */
  public final HashMap arguments = new HashMap();

  public RegisterPandoraFingerprintFragmentArgs() {
  }

  /**
   * Copies the entries rather than keeping the map, so later Builder setters do not change an
   * instance that was already built.
   */
  public RegisterPandoraFingerprintFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static RegisterPandoraFingerprintFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RegisterPandoraFingerprintFragmentArgs __result = new RegisterPandoraFingerprintFragmentArgs();
    // Gives the bundle this class's loader before any read, the usual step before values are
    // unparcelled from a Bundle.
    bundle.setClassLoader(RegisterPandoraFingerprintFragmentArgs.class.getClassLoader());
    // Both keys are required, and a missing key and a key mapped to null throw different messages.
    // The lock key is checked first, so a bundle lacking both keys reports only the lock key.
    if (bundle.containsKey("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey;
      comBrabefenLockExtrasKey = bundle.getString("com.brabefen.lock_extras_key");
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

  @NonNull
  public static RegisterPandoraFingerprintFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    RegisterPandoraFingerprintFragmentArgs __result = new RegisterPandoraFingerprintFragmentArgs();
    // Same checks as fromBundle. SavedStateHandle.get is unchecked, so a non-String value stored
    // here fails at this assignment with ClassCastException.
    if (savedStateHandle.contains("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey;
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

  @NonNull
  public String getComBrabefenLockExtrasKey() {
    // Reads the map directly with no check, so on an instance made by the no-arg constructor this
    // returns null.
    return (String) arguments.get("com.brabefen.lock_extras_key");
  }

  @NonNull
  public String getComBrabefenUserExtrasKey() {
    return (String) arguments.get("com.brabefen.user_extras_key");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only keys present in the map are written, so an instance made by the no-arg constructor
    // yields an empty Bundle.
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

  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // As in toBundle, absent keys are skipped rather than set to null.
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    RegisterPandoraFingerprintFragmentArgs that = (RegisterPandoraFingerprintFragmentArgs) object;
    // Presence is compared before value because the getter returns null both when the key is
    // missing and when it maps to null; the presence check keeps those two cases unequal.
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

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the two values with a multiplier of 31 and counts null as 0. For example, with both
    // values null: 1 becomes 31*1+0 = 31, then 31*31+0 = 961.
    result = 31 * result + (getComBrabefenLockExtrasKey() != null ? getComBrabefenLockExtrasKey().hashCode() : 0);
    result = 31 * result + (getComBrabefenUserExtrasKey() != null ? getComBrabefenUserExtrasKey().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RegisterPandoraFingerprintFragmentArgs{"
        + "comBrabefenLockExtrasKey=" + getComBrabefenLockExtrasKey()
        + ", comBrabefenUserExtrasKey=" + getComBrabefenUserExtrasKey()
        + "}";
  }

  /**
   * Holds its own map, and build copies that map into the new instance, so one Builder can produce
   * several independent instances.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull RegisterPandoraFingerprintFragmentArgs original) {
      // Copies the original's entries, so setters called on this Builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String comBrabefenLockExtrasKey,
        @NonNull String comBrabefenUserExtrasKey) {
      // Both values are required up front, so a Builder made this way always holds both keys.
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    }

    @NonNull
    public RegisterPandoraFingerprintFragmentArgs build() {
      RegisterPandoraFingerprintFragmentArgs result = new RegisterPandoraFingerprintFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setComBrabefenLockExtrasKey(@NonNull String comBrabefenLockExtrasKey) {
      // Each setter rejects null and returns this for chaining, so a Builder's two entries are
      // never null.
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      return this;
    }

    @NonNull
    public Builder setComBrabefenUserExtrasKey(@NonNull String comBrabefenUserExtrasKey) {
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      return this;
    }

    @NonNull
    public String getComBrabefenLockExtrasKey() {
      // Reads this Builder's current map, so the result reflects every setter called so far.
      return (String) arguments.get("com.brabefen.lock_extras_key");
    }

    @NonNull
    public String getComBrabefenUserExtrasKey() {
      return (String) arguments.get("com.brabefen.user_extras_key");
    }
  }
}
