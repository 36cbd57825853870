/*
 * Holds the four navigation arguments of the fingerprint registration screen in one untyped map
 * and converts them to and from a Bundle or a SavedStateHandle. fromBundle() and
 * fromSavedStateHandle() require all four keys and reject null values, while toBundle() and
 * toSavedStateHandle() copy only the keys that are present. The typed getters cast values out of
 * that same map, and equals(), hashCode() and toString() are built on the getters. The nested
 * Builder fills its own map, either from existing args or from four checked values, and build()
 * copies that map into a new instance.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class Register400BioFingerprintFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by the navigation argument names, with String, Boolean or
   * Register400BioFingerprintFlow values as put by the methods below. An instance from the
   * no-argument constructor starts empty, so its getters see missing keys.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public Register400BioFingerprintFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public Register400BioFingerprintFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to argumentsMap, such as a Builder that keeps being
    // edited after build(), do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static Register400BioFingerprintFragmentArgs fromBundle(@NonNull Bundle bundle) {
    Register400BioFingerprintFragmentArgs __result = new Register400BioFingerprintFragmentArgs();
    // Sets the class loader so the bundle can unmarshal the Parcelable or Serializable flow value
    // with the app's classes when it is read below.
    bundle.setClassLoader(Register400BioFingerprintFragmentArgs.class.getClassLoader());
    // Each required key is checked in turn: a missing key or a null value throws
    // IllegalArgumentException, and the first failing key stops the parse.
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
    if (bundle.containsKey("isFromSetup")) {
      boolean isFromSetup;
      // Bundle.getBoolean yields false when the key holds a non-boolean value, so only the
      // presence of this argument is enforced.
      isFromSetup = bundle.getBoolean("isFromSetup");
      __result.arguments.put("isFromSetup", isFromSetup);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromSetup\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("fingerprint_register_flow")) {
      Register400BioFingerprintFlow fingerprintRegisterFlow;
      // The test is on the declared class, not on the stored value, so it gives the same answer on
      // every call. A value of another type under the key makes the cast throw ClassCastException.
      if (Parcelable.class.isAssignableFrom(Register400BioFingerprintFlow.class) || Serializable.class.isAssignableFrom(Register400BioFingerprintFlow.class)) {
        fingerprintRegisterFlow = (Register400BioFingerprintFlow) bundle.get("fingerprint_register_flow");
      } else {
        throw new UnsupportedOperationException(Register400BioFingerprintFlow.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (fingerprintRegisterFlow == null) {
        throw new IllegalArgumentException("Argument \"fingerprint_register_flow\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("fingerprint_register_flow", fingerprintRegisterFlow);
    } else {
      throw new IllegalArgumentException("Required argument \"fingerprint_register_flow\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull()
  public static Register400BioFingerprintFragmentArgs fromSavedStateHandle(@NonNull() SavedStateHandle savedStateHandle) {
    // Applies the same presence and null rules to the same four keys as fromBundle, without the
    // class loader step or the Parcelable/Serializable check.
    Register400BioFingerprintFragmentArgs __result = new Register400BioFingerprintFragmentArgs();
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
      // The Boolean from get is unboxed here, so a present key holding null throws
      // NullPointerException rather than the IllegalArgumentException used for the other keys.
      isFromSetup = savedStateHandle.get("isFromSetup");
      __result.arguments.put("isFromSetup", isFromSetup);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromSetup\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("fingerprint_register_flow")) {
      Register400BioFingerprintFlow fingerprintRegisterFlow;
      fingerprintRegisterFlow = savedStateHandle.get("fingerprint_register_flow");
      if (fingerprintRegisterFlow == null) {
        throw new IllegalArgumentException("Argument \"fingerprint_register_flow\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("fingerprint_register_flow", fingerprintRegisterFlow);
    } else {
      throw new IllegalArgumentException("Required argument \"fingerprint_register_flow\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenLockExtrasKey() {
    // Returns null when the key is absent, for example on an instance from the no-argument
    // constructor. The same holds for the other object getters.
    return (String) arguments.get("com.brabefen.lock_extras_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenUserExtrasKey() {
    return (String) arguments.get("com.brabefen.user_extras_key");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsFromSetup() {
    // Unboxes the stored Boolean, so calling this on an instance without isFromSetup throws
    // NullPointerException.
    return (boolean) arguments.get("isFromSetup");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Register400BioFingerprintFlow getFingerprintRegisterFlow() {
    return (Register400BioFingerprintFlow) arguments.get("fingerprint_register_flow");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Missing keys are skipped rather than rejected, so an incomplete instance yields a bundle
    // that fromBundle would refuse.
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
    if (arguments.containsKey("fingerprint_register_flow")) {
      Register400BioFingerprintFlow fingerprintRegisterFlow = (Register400BioFingerprintFlow) arguments.get("fingerprint_register_flow");
      // A null flow also takes the Parcelable branch: Parcelable.class.cast(null) is null, and
      // putParcelable stores null under the key. A non-null value goes to putParcelable or
      // putSerializable according to the declared class.
      if (Parcelable.class.isAssignableFrom(Register400BioFingerprintFlow.class) || fingerprintRegisterFlow == null) {
        __result.putParcelable("fingerprint_register_flow", Parcelable.class.cast(fingerprintRegisterFlow));
      } else if (Serializable.class.isAssignableFrom(Register400BioFingerprintFlow.class)) {
        __result.putSerializable("fingerprint_register_flow", Serializable.class.cast(fingerprintRegisterFlow));
      } else {
        throw new UnsupportedOperationException(Register400BioFingerprintFlow.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle key by key, with SavedStateHandle.set in place of the typed Bundle puts,
    // and the flow passes through the same Parcelable/Serializable cast.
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
    if (arguments.containsKey("fingerprint_register_flow")) {
      Register400BioFingerprintFlow fingerprintRegisterFlow = (Register400BioFingerprintFlow) arguments.get("fingerprint_register_flow");
      if (Parcelable.class.isAssignableFrom(Register400BioFingerprintFlow.class) || fingerprintRegisterFlow == null) {
        __result.set("fingerprint_register_flow", Parcelable.class.cast(fingerprintRegisterFlow));
      } else if (Serializable.class.isAssignableFrom(Register400BioFingerprintFlow.class)) {
        __result.set("fingerprint_register_flow", Serializable.class.cast(fingerprintRegisterFlow));
      } else {
        throw new UnsupportedOperationException(Register400BioFingerprintFlow.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    Register400BioFingerprintFragmentArgs that = (Register400BioFingerprintFragmentArgs) object;
    // For each argument, presence must match in both maps before the values are compared, so an
    // absent key and a key holding null count as different.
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
    if (arguments.containsKey("isFromSetup") != that.arguments.containsKey("isFromSetup")) {
      return false;
    }
    // getIsFromSetup unboxes, so both instances must hold isFromSetup for this comparison to
    // finish.
    if (getIsFromSetup() != that.getIsFromSetup()) {
      return false;
    }
    if (arguments.containsKey("fingerprint_register_flow") != that.arguments.containsKey("fingerprint_register_flow")) {
      return false;
    }
    if (getFingerprintRegisterFlow() != null ? !getFingerprintRegisterFlow().equals(that.getFingerprintRegisterFlow()) : that.getFingerprintRegisterFlow() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds with 31 in field order. If the two strings give R, the last two steps give 961*R +
    // 31*(isFromSetup ? 1 : 0) + flowHash, so args that differ only in isFromSetup hash 31 apart,
    // modulo int overflow. Key presence is not hashed, which still agrees with equals because
    // equal args match on both presence and values.
    int result = 1;
    result = 31 * result + (getComBrabefenLockExtrasKey() != null ? getComBrabefenLockExtrasKey().hashCode() : 0);
    result = 31 * result + (getComBrabefenUserExtrasKey() != null ? getComBrabefenUserExtrasKey().hashCode() : 0);
    result = 31 * result + (getIsFromSetup() ? 1 : 0);
    result = 31 * result + (getFingerprintRegisterFlow() != null ? getFingerprintRegisterFlow().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Reads through the getters, so it shares their behaviour on missing keys: null for the
    // strings and the flow, NullPointerException for isFromSetup.
    return "Register400BioFingerprintFragmentArgs{"
        + "comBrabefenLockExtrasKey=" + getComBrabefenLockExtrasKey()
        + ", comBrabefenUserExtrasKey=" + getComBrabefenUserExtrasKey()
        + ", isFromSetup=" + getIsFromSetup()
        + ", fingerprintRegisterFlow=" + getFingerprintRegisterFlow()
        + "}";
  }

  /**
   * Mutable builder over its own map. Each setter validates and replaces one entry, then returns
   * this for chaining.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Register400BioFingerprintFragmentArgs original) {
      // Copies the entries, so editing the builder leaves the original args untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String comBrabefenLockExtrasKey, @NonNull String comBrabefenUserExtrasKey, boolean isFromSetup,
        @NonNull Register400BioFingerprintFlow fingerprintRegisterFlow) {
      // Validates and stores the values in order, and any null throws before the builder is
      // returned. A Builder made this way therefore holds all four keys.
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      this.arguments.put("isFromSetup", isFromSetup);
      if (fingerprintRegisterFlow == null) {
        throw new IllegalArgumentException("Argument \"fingerprint_register_flow\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("fingerprint_register_flow", fingerprintRegisterFlow);
    }

    @NonNull
    public Register400BioFingerprintFragmentArgs build() {
      // The args constructor copies the map, so each build() returns an independent snapshot, and
      // the builder may go on being changed afterwards.
      Register400BioFingerprintFragmentArgs result = new Register400BioFingerprintFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    public Register400BioFingerprintFragmentArgs.Builder setComBrabefenLockExtrasKey(
        @NonNull String comBrabefenLockExtrasKey) {
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    public Register400BioFingerprintFragmentArgs.Builder setComBrabefenUserExtrasKey(
        @NonNull String comBrabefenUserExtrasKey) {
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    public Register400BioFingerprintFragmentArgs.Builder setIsFromSetup(boolean isFromSetup) {
      // No null check here, because the primitive parameter autoboxes to a non-null Boolean.
      this.arguments.put("isFromSetup", isFromSetup);
      return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    public Register400BioFingerprintFragmentArgs.Builder setFingerprintRegisterFlow(
        @NonNull Register400BioFingerprintFlow fingerprintRegisterFlow) {
      if (fingerprintRegisterFlow == null) {
        throw new IllegalArgumentException("Argument \"fingerprint_register_flow\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("fingerprint_register_flow", fingerprintRegisterFlow);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenLockExtrasKey() {
      // Reads the builder's own map. After the four-argument constructor every key is set, but a
      // builder copied from incomplete args can return null here or throw in getIsFromSetup.
      return (String) arguments.get("com.brabefen.lock_extras_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenUserExtrasKey() {
      return (String) arguments.get("com.brabefen.user_extras_key");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromSetup() {
      return (boolean) arguments.get("isFromSetup");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Register400BioFingerprintFlow getFingerprintRegisterFlow() {
      return (Register400BioFingerprintFlow) arguments.get("fingerprint_register_flow");
    }
  }
}
