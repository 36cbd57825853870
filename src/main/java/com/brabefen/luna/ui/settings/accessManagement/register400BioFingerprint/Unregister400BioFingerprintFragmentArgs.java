/*
 * Holds three arguments for a navigation destination: a lock string, a user string and the
 * isFromSetup flag. All three live in one map keyed by their argument names. fromBundle and
 * fromSavedStateHandle fill that map and reject a missing key or a null string with
 * IllegalArgumentException, and the getters cast the entries back to their types. toBundle and
 * toSavedStateHandle write the same keys out again. The nested Builder fills an identical map, so
 * build, equals, hashCode and toString all work from one shape of data.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class Unregister400BioFingerprintFragmentArgs implements NavArgs {
  /**
   * Maps each argument name to its value: the two key arguments hold String and isFromSetup holds
   * a boxed Boolean, which is why every getter casts.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Leaves the map empty; only fromBundle and fromSavedStateHandle call this, and both fill all
   * three keys before returning or else throw.
   */
  private Unregister400BioFingerprintFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private Unregister400BioFingerprintFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries into this instance's own map, so setter calls on a Builder after
    // build do not change instances already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static Unregister400BioFingerprintFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // Keys are checked in a fixed order (lock, then user, then isFromSetup), and the first failure
    // throws. For example, a bundle holding only isFromSetup fails on the lock key.
    Unregister400BioFingerprintFragmentArgs __result = new Unregister400BioFingerprintFragmentArgs();
    // Points the bundle at this class's loader before any value is read, so unparcelling uses that
    // loader.
    bundle.setClassLoader(Unregister400BioFingerprintFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey;
      // getString returns null both for a null entry and for an entry that is not a String, so
      // either case is rejected by the check below.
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
    if (bundle.containsKey("isFromSetup")) {
      boolean isFromSetup;
      // isFromSetup has no null check; getBoolean returns false when the stored value is not a
      // boolean.
      isFromSetup = bundle.getBoolean("isFromSetup");
      __result.arguments.put("isFromSetup", isFromSetup);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromSetup\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static Unregister400BioFingerprintFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Applies the same checks and order as fromBundle, but reads through SavedStateHandle.get, so
    // no class loader is set.
    Unregister400BioFingerprintFragmentArgs __result = new Unregister400BioFingerprintFragmentArgs();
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
    if (savedStateHandle.contains("isFromSetup")) {
      boolean isFromSetup;
      // The value is unboxed on assignment, so a null stored under this key raises
      // NullPointerException instead of the IllegalArgumentException used for the strings.
      isFromSetup = savedStateHandle.get("isFromSetup");
      __result.arguments.put("isFromSetup", isFromSetup);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromSetup\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenLockExtrasKey() {
    // The cast holds because each path that fills the map puts only Strings under this key.
    return (String) arguments.get("com.brabefen.lock_extras_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenUserExtrasKey() {
    return (String) arguments.get("com.brabefen.user_extras_key");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsFromSetup() {
    // Every way of creating an instance stores this key, so the unboxing always finds a value.
    return (boolean) arguments.get("isFromSetup");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes each present entry back under its own key, so running fromBundle on the result gives
    // an instance equal to this one.
    Bundle __result = new Bundle();
    if (arguments.containsKey("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
        __result.putString("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
    }
    if (arguments.containsKey("com.brabefen.user_extras_key")) {
      String comBrabefenUserExtrasKey = (String) arguments.get("com.brabefen.user_extras_key");
        __result.putString("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    }
    if (arguments.containsKey("isFromSetup")) {
      boolean isFromSetup = (boolean) arguments.get("isFromSetup");
      __result.putBoolean("isFromSetup", isFromSetup);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle for a SavedStateHandle, so fromSavedStateHandle reads the result back
    // unchanged.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
        __result.set("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
    }
    if (arguments.containsKey("com.brabefen.user_extras_key")) {
      String comBrabefenUserExtrasKey = (String) arguments.get("com.brabefen.user_extras_key");
        __result.set("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    }
    if (arguments.containsKey("isFromSetup")) {
      boolean isFromSetup = (boolean) arguments.get("isFromSetup");
      __result.set("isFromSetup", isFromSetup);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    // For each argument, key presence is compared first and the value second; the first difference
    // returns false.
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    Unregister400BioFingerprintFragmentArgs that = (Unregister400BioFingerprintFragmentArgs) object;
    if (arguments.containsKey("com.brabefen.lock_extras_key") != that.arguments.containsKey("com.brabefen.lock_extras_key")) {
      return false;
    }
    // The null-aware comparison treats two null strings as equal and calls equals only on a
    // non-null side.
    if (getComBrabefenLockExtrasKey() != null ? !getComBrabefenLockExtrasKey().equals(that.getComBrabefenLockExtrasKey()) : that.getComBrabefenLockExtrasKey() != null) {
      return false;
    }
    if (arguments.containsKey("com.brabefen.user_extras_key") != that.arguments.containsKey("com.brabefen.user_extras_key")) {
      return false;
    }
    if (getComBrabefenUserExtrasKey() != null ? !getComBrabefenUserExtrasKey().equals(that.getComBrabefenUserExtrasKey()) : that.getComBrabefenUserExtrasKey() != null) {
      return false;
    }
    if (arguments.containsKey("isFromSetup") != that.arguments.containsKey("isFromSetup")) {
      return false;
    }
    if (getIsFromSetup() != that.getIsFromSetup()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds in the three values with the usual 31 multiplier. For example, lock "a" (97), user "b"
    // (98) and true give 31*1+97=128, then 31*128+98=4066, then 31*4066+1=126047.
    int result = 1;
    result = 31 * result + (getComBrabefenLockExtrasKey() != null ? getComBrabefenLockExtrasKey().hashCode() : 0);
    result = 31 * result + (getComBrabefenUserExtrasKey() != null ? getComBrabefenUserExtrasKey().hashCode() : 0);
    result = 31 * result + (getIsFromSetup() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Reads through the getters, so it shows exactly what equals and hashCode compare.
    return "Unregister400BioFingerprintFragmentArgs{"
        + "comBrabefenLockExtrasKey=" + getComBrabefenLockExtrasKey()
        + ", comBrabefenUserExtrasKey=" + getComBrabefenUserExtrasKey()
        + ", isFromSetup=" + getIsFromSetup()
        + "}";
  }

  /**
   * Mutable counterpart used to create or change arguments; it keeps its own map and hands it to
   * the private constructor, which copies it.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Unregister400BioFingerprintFragmentArgs original) {
      // Copies the entries of original, so setters on this builder never alter original.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Takes all three required values up front, so a builder made this way always has every key
     * set; each string is checked for null before it is stored.
     */
    public Builder(@NonNull String comBrabefenLockExtrasKey,
        @NonNull String comBrabefenUserExtrasKey, boolean isFromSetup) {
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      this.arguments.put("isFromSetup", isFromSetup);
    }

    @NonNull
    public Unregister400BioFingerprintFragmentArgs build() {
      // The new instance copies this map, so the builder can still be changed and reused
      // afterward.
      Unregister400BioFingerprintFragmentArgs result = new Unregister400BioFingerprintFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setComBrabefenLockExtrasKey(@NonNull String comBrabefenLockExtrasKey) {
      // Rejects null with the same message that fromBundle uses, then returns this so calls can be
      // chained.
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
    public Builder setIsFromSetup(boolean isFromSetup) {
      // A primitive boolean cannot be null, so no check is needed; the value is boxed into the
      // map.
      this.arguments.put("isFromSetup", isFromSetup);
      return this;
    }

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

    @SuppressWarnings("unchecked")
    public boolean getIsFromSetup() {
      // Unboxes the stored value; both builder constructors guarantee the key is present.
      return (boolean) arguments.get("isFromSetup");
    }
  }
}
