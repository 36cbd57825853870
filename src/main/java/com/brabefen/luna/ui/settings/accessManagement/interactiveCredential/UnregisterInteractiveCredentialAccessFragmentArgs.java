/*
 * Carries the three required navigation arguments for the credential-unregistering screen: two
 * strings, the lock key and the user key, and one CredentialType. Each argument lives in one raw
 * map under the same key string that Bundle and SavedStateHandle use, so every conversion is a
 * per-key copy. fromBundle and fromSavedStateHandle fill that map from saved state and reject any
 * missing or null argument. toBundle and toSavedStateHandle write it back, and Builder gives a
 * mutable copy whose build() returns a new instance.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.model.credential.CredentialType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Instances are treated as read-only values: nothing in this class writes to the map after
 * construction, and equality and hashing depend only on the three stored arguments.
 */
public class UnregisterInteractiveCredentialAccessFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by the bundle key strings; because it is untyped, every getter casts the value
   * it reads.
   */
  public final HashMap arguments = new HashMap();

  /**
   * Starts with an empty map that the static factory methods then fill one key at a time.
   */
  public UnregisterInteractiveCredentialAccessFragmentArgs() {
  }

  /**
   * Copies the entries so that later changes to a Builder's map do not reach this instance; the
   * values themselves are shared, not duplicated.
   */
  public UnregisterInteractiveCredentialAccessFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UnregisterInteractiveCredentialAccessFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // Keys are checked in a fixed order (lock, user, credential type), so the exception names the
    // first argument that fails.
    UnregisterInteractiveCredentialAccessFragmentArgs __result = new UnregisterInteractiveCredentialAccessFragmentArgs();
    // Sets the class loader used to unmarshal the bundle so that a Parcelable or Serializable
    // CredentialType stored in it can be read back.
    bundle.setClassLoader(UnregisterInteractiveCredentialAccessFragmentArgs.class.getClassLoader());
    // Checking containsKey first tells an absent key (the "is missing" error) apart from a key
    // that is present but mapped to null (the "non-null" error).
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
    if (bundle.containsKey("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey;
      // This class-level test runs even when a value is present; if CredentialType were neither
      // Parcelable nor Serializable, reading any stored value would throw
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(CredentialType.class) || Serializable.class.isAssignableFrom(CredentialType.class)) {
        // bundle.get returns Object, so a value of another type stored under this key fails here
        // with ClassCastException.
        comBrabefenCredentialExtrasTypeKey = (CredentialType) bundle.get("com.brabefen.credential_extras_type_key");
      } else {
        throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.credential_extras_type_key\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UnregisterInteractiveCredentialAccessFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Follows the same order and missing-or-null rules as fromBundle, but skips the class-loader
    // step and the type check because SavedStateHandle holds objects directly.
    UnregisterInteractiveCredentialAccessFragmentArgs __result = new UnregisterInteractiveCredentialAccessFragmentArgs();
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
    if (savedStateHandle.contains("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey;
      // The generic get is cast on assignment, so a value of the wrong type fails here with
      // ClassCastException.
      comBrabefenCredentialExtrasTypeKey = savedStateHandle.get("com.brabefen.credential_extras_type_key");
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.credential_extras_type_key\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenLockExtrasKey() {
    // Returns whatever the map holds under this key; the cast is unchecked because the map is raw.
    return (String) arguments.get("com.brabefen.lock_extras_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenUserExtrasKey() {
    return (String) arguments.get("com.brabefen.user_extras_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public CredentialType getComBrabefenCredentialExtrasTypeKey() {
    return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Comparing getClass instead of using instanceof means an instance of a subclass is never
    // equal to an instance of this class.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    UnregisterInteractiveCredentialAccessFragmentArgs that = (UnregisterInteractiveCredentialAccessFragmentArgs) object;
    // The key-presence checks run before the value checks, so a key mapped to null still differs
    // from a key that is missing, even though both getters return null.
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
    if (arguments.containsKey("com.brabefen.credential_extras_type_key") != that.arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      return false;
    }
    if (getComBrabefenCredentialExtrasTypeKey() != null ? !getComBrabefenCredentialExtrasTypeKey().equals(that.getComBrabefenCredentialExtrasTypeKey()) : that.getComBrabefenCredentialExtrasTypeKey() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same three values that equals compares, in the same order, using the
    // 31-multiplier pattern. With all three null the result is 31 × (31 × (31 × 1 + 0) + 0) + 0 =
    // 29791.
    int result = 1;
    result = 31 * result + (getComBrabefenLockExtrasKey() != null ? getComBrabefenLockExtrasKey().hashCode() : 0);
    result = 31 * result + (getComBrabefenUserExtrasKey() != null ? getComBrabefenUserExtrasKey().hashCode() : 0);
    result = 31 * result + (getComBrabefenCredentialExtrasTypeKey() != null ? getComBrabefenCredentialExtrasTypeKey().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes only the keys present in the map, so a later fromBundle succeeds only if all three
    // were set, which the Builder's three-argument constructor guarantees.
    Bundle __result = new Bundle();
    if (arguments.containsKey("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
      __result.putString("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
    }
    if (arguments.containsKey("com.brabefen.user_extras_key")) {
      String comBrabefenUserExtrasKey = (String) arguments.get("com.brabefen.user_extras_key");
      __result.putString("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    }
    if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
      // A null value takes the Parcelable branch because casting null to any type succeeds. A Java
      // enum reaches the Serializable branch, since every enum is Serializable.
      if (Parcelable.class.isAssignableFrom(CredentialType.class) || comBrabefenCredentialExtrasTypeKey == null) {
        __result.putParcelable("com.brabefen.credential_extras_type_key", Parcelable.class.cast(comBrabefenCredentialExtrasTypeKey));
      } else if (Serializable.class.isAssignableFrom(CredentialType.class)) {
        __result.putSerializable("com.brabefen.credential_extras_type_key", Serializable.class.cast(comBrabefenCredentialExtrasTypeKey));
      } else {
        throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Uses the same per-key copy and the same Parcelable-then-Serializable choice as toBundle, but
    // stores the values in a new SavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
      __result.set("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
    }
    if (arguments.containsKey("com.brabefen.user_extras_key")) {
      String comBrabefenUserExtrasKey = (String) arguments.get("com.brabefen.user_extras_key");
      __result.set("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    }
    if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
      if (Parcelable.class.isAssignableFrom(CredentialType.class) || comBrabefenCredentialExtrasTypeKey == null) {
        __result.set("com.brabefen.credential_extras_type_key", Parcelable.class.cast(comBrabefenCredentialExtrasTypeKey));
      } else if (Serializable.class.isAssignableFrom(CredentialType.class)) {
        __result.set("com.brabefen.credential_extras_type_key", Serializable.class.cast(comBrabefenCredentialExtrasTypeKey));
      } else {
        throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public String toString() {
    // Builds the text from the getters, so an absent argument prints as "null".
    return "UnregisterInteractiveCredentialAccessFragmentArgs{"
        + "comBrabefenLockExtrasKey=" + getComBrabefenLockExtrasKey()
        + ", comBrabefenUserExtrasKey=" + getComBrabefenUserExtrasKey()
        + ", comBrabefenCredentialExtrasTypeKey=" + getComBrabefenCredentialExtrasTypeKey()
        + "}";
  }

  /**
   * Mutable staging area for the arguments. Its map is copied into a new instance on each build,
   * so one builder can produce several independent results.
   */
  public static final class Builder {
    /**
     * The setters and constructors below mutate this map directly, and build() reads it.
     */
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull UnregisterInteractiveCredentialAccessFragmentArgs original) {
      // Copies the original's entries so that edits through this builder leave the original
      // instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Each argument is checked and stored before the next is examined. A null therefore throws
     * after the earlier arguments are already stored, but the exception means the half-filled
     * builder is never returned.
     */
    public Builder(@NonNull String comBrabefenLockExtrasKey, @NonNull String comBrabefenUserExtrasKey,
        @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
    }

    @NonNull
    public UnregisterInteractiveCredentialAccessFragmentArgs build() {
      // The constructor copies the map, so calling setters after build() does not alter the
      // instance already returned.
      UnregisterInteractiveCredentialAccessFragmentArgs result = new UnregisterInteractiveCredentialAccessFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setComBrabefenLockExtrasKey(@NonNull String comBrabefenLockExtrasKey) {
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
    public Builder setComBrabefenCredentialExtrasTypeKey(
        @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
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
      // Reads the user key currently staged in the builder.
      return (String) arguments.get("com.brabefen.user_extras_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CredentialType getComBrabefenCredentialExtrasTypeKey() {
      // Reads the credential type currently staged in the builder.
      return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
    }
  }
}
