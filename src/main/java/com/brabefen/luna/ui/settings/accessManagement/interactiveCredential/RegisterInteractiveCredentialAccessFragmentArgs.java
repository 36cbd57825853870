/*
 * Holds the three required navigation arguments for the register-interactive-credential access
 * screen in one HashMap keyed by their extra names: a String under the lock key, a
 * RegisterInteractiveCredentialUser and a CredentialType. Instances come only from fromBundle,
 * fromSavedStateHandle or the Builder. Each of those paths either stores all three non-null values
 * or throws IllegalArgumentException, so every instance holds every key. toBundle and
 * toSavedStateHandle write the same keys back out, so arguments can round-trip through a
 * fragment's Bundle or a SavedStateHandle. equals, hashCode and toString compare, hash and print
 * the three values through the getters.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialUser;

import java.io.Serializable;
import java.util.HashMap;

public class RegisterInteractiveCredentialAccessFragmentArgs implements NavArgs {
  /**
   * Raw map from extra key to value that mixes a String with two model objects, so each getter
   * casts on the way out; this is why the unchecked suppressions are needed. Nothing in this class
   * writes to it after construction, so an instance does not change once built.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two factory methods, which fill the map themselves before returning the
   * instance.
   */
  private RegisterInteractiveCredentialAccessFragmentArgs() {
  }

  /**
   * Used by Builder.build; putAll copies the builder's entries into this instance's own map, so
   * later setter calls on that builder do not alter an instance already built.
   */
  private RegisterInteractiveCredentialAccessFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static RegisterInteractiveCredentialAccessFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // Keys are checked in a fixed order: lock key, then user, then credential type, and the first
    // failing key throws before later ones are read. For example, a bundle holding the lock key
    // and credential type but no user fails with the missing user_extras_key message, even though
    // the third key is present.
    RegisterInteractiveCredentialAccessFragmentArgs __result = new RegisterInteractiveCredentialAccessFragmentArgs();
    // Gives the Bundle this class's class loader so that the objects stored under the user and
    // credential-type keys can be unmarshalled into the app's own classes when they are read.
    bundle.setClassLoader(RegisterInteractiveCredentialAccessFragmentArgs.class.getClassLoader());
    // containsKey separates an absent key, which gives the "missing" error, from a key present
    // with a null value, which gives the "non-null" error just below.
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
      RegisterInteractiveCredentialUser comBrabefenUserExtrasKey;
      // This test depends only on the declared class, never on the stored value, so it has the
      // same outcome on every call; it guards the cast of the untyped Bundle.get result.
      if (Parcelable.class.isAssignableFrom(RegisterInteractiveCredentialUser.class) || Serializable.class.isAssignableFrom(RegisterInteractiveCredentialUser.class)) {
        comBrabefenUserExtrasKey = (RegisterInteractiveCredentialUser) bundle.get("com.brabefen.user_extras_key");
      } else {
        throw new UnsupportedOperationException(RegisterInteractiveCredentialUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.user_extras_key\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("com.brabefen.credential_extras_type_key")) {
      com.brabefen.luna.model.credential.CredentialType comBrabefenCredentialExtrasTypeKey;
      if (Parcelable.class.isAssignableFrom(com.brabefen.luna.model.credential.CredentialType.class) || Serializable.class.isAssignableFrom(com.brabefen.luna.model.credential.CredentialType.class)) {
        comBrabefenCredentialExtrasTypeKey = (com.brabefen.luna.model.credential.CredentialType) bundle.get("com.brabefen.credential_extras_type_key");
      } else {
        throw new UnsupportedOperationException(com.brabefen.luna.model.credential.CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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

  @SuppressWarnings("unchecked")
  @NonNull
  public static RegisterInteractiveCredentialAccessFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Same key order and error messages as fromBundle. SavedStateHandle.get returns the stored
    // object itself, so no class loader or Parcelable/Serializable check is needed here.
    RegisterInteractiveCredentialAccessFragmentArgs __result = new RegisterInteractiveCredentialAccessFragmentArgs();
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
      RegisterInteractiveCredentialUser comBrabefenUserExtrasKey;
      comBrabefenUserExtrasKey = savedStateHandle.get("com.brabefen.user_extras_key");
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.user_extras_key\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("com.brabefen.credential_extras_type_key")) {
      com.brabefen.luna.model.credential.CredentialType comBrabefenCredentialExtrasTypeKey;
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
    // Returns null only when the key is absent, and no construction path in this class allows
    // that, which is what backs the NonNull annotation.
    return (String) arguments.get("com.brabefen.lock_extras_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public RegisterInteractiveCredentialUser getComBrabefenUserExtrasKey() {
    return (RegisterInteractiveCredentialUser) arguments.get("com.brabefen.user_extras_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public com.brabefen.luna.model.credential.CredentialType getComBrabefenCredentialExtrasTypeKey(
      ) {
    return (com.brabefen.luna.model.credential.CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes each key present in the map. Because every instance holds all three keys, the bundle
    // always gets all three, and passing it to fromBundle yields an instance equal to this one.
    Bundle __result = new Bundle();
    if (arguments.containsKey("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
      __result.putString("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
    }
    if (arguments.containsKey("com.brabefen.user_extras_key")) {
      RegisterInteractiveCredentialUser comBrabefenUserExtrasKey = (RegisterInteractiveCredentialUser) arguments.get("com.brabefen.user_extras_key");
      // Uses putParcelable when the declared type implements Parcelable, otherwise putSerializable
      // when it is Serializable, and throws when it is neither. The branch taken depends only on
      // the class, so it is the same on every call. A null value would also take the Parcelable
      // branch, but no construction path stores null.
      if (Parcelable.class.isAssignableFrom(RegisterInteractiveCredentialUser.class) || comBrabefenUserExtrasKey == null) {
        __result.putParcelable("com.brabefen.user_extras_key", Parcelable.class.cast(comBrabefenUserExtrasKey));
      } else if (Serializable.class.isAssignableFrom(RegisterInteractiveCredentialUser.class)) {
        __result.putSerializable("com.brabefen.user_extras_key", Serializable.class.cast(comBrabefenUserExtrasKey));
      } else {
        throw new UnsupportedOperationException(RegisterInteractiveCredentialUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      com.brabefen.luna.model.credential.CredentialType comBrabefenCredentialExtrasTypeKey = (com.brabefen.luna.model.credential.CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
      if (Parcelable.class.isAssignableFrom(com.brabefen.luna.model.credential.CredentialType.class) || comBrabefenCredentialExtrasTypeKey == null) {
        __result.putParcelable("com.brabefen.credential_extras_type_key", Parcelable.class.cast(comBrabefenCredentialExtrasTypeKey));
      } else if (Serializable.class.isAssignableFrom(com.brabefen.luna.model.credential.CredentialType.class)) {
        __result.putSerializable("com.brabefen.credential_extras_type_key", Serializable.class.cast(comBrabefenCredentialExtrasTypeKey));
      } else {
        throw new UnsupportedOperationException(com.brabefen.luna.model.credential.CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, but SavedStateHandle.set takes the object itself. The Parcelable or
    // Serializable cast only checks the value's runtime type before storing; the object is not
    // converted.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("com.brabefen.lock_extras_key")) {
      String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
      __result.set("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
    }
    if (arguments.containsKey("com.brabefen.user_extras_key")) {
      RegisterInteractiveCredentialUser comBrabefenUserExtrasKey = (RegisterInteractiveCredentialUser) arguments.get("com.brabefen.user_extras_key");
      if (Parcelable.class.isAssignableFrom(RegisterInteractiveCredentialUser.class) || comBrabefenUserExtrasKey == null) {
        __result.set("com.brabefen.user_extras_key", Parcelable.class.cast(comBrabefenUserExtrasKey));
      } else if (Serializable.class.isAssignableFrom(RegisterInteractiveCredentialUser.class)) {
        __result.set("com.brabefen.user_extras_key", Serializable.class.cast(comBrabefenUserExtrasKey));
      } else {
        throw new UnsupportedOperationException(RegisterInteractiveCredentialUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      com.brabefen.luna.model.credential.CredentialType comBrabefenCredentialExtrasTypeKey = (com.brabefen.luna.model.credential.CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
      if (Parcelable.class.isAssignableFrom(com.brabefen.luna.model.credential.CredentialType.class) || comBrabefenCredentialExtrasTypeKey == null) {
        __result.set("com.brabefen.credential_extras_type_key", Parcelable.class.cast(comBrabefenCredentialExtrasTypeKey));
      } else if (Serializable.class.isAssignableFrom(com.brabefen.luna.model.credential.CredentialType.class)) {
        __result.set("com.brabefen.credential_extras_type_key", Serializable.class.cast(comBrabefenCredentialExtrasTypeKey));
      } else {
        throw new UnsupportedOperationException(com.brabefen.luna.model.credential.CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Comparing exact classes, rather than using instanceof, keeps a subclass instance from ever
    // being equal to this one.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RegisterInteractiveCredentialAccessFragmentArgs that = (RegisterInteractiveCredentialAccessFragmentArgs) object;
    // Key presence is compared before values because the getters return null both for an absent
    // key and for a stored null, and this check keeps those two cases apart.
    if (arguments.containsKey("com.brabefen.lock_extras_key") != that.arguments.containsKey("com.brabefen.lock_extras_key")) {
      return false;
    }
    // Null-safe comparison in which two nulls match, a single null does not, and otherwise the
    // value's own equals decides. The same pattern repeats for the user and the credential type.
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
    // The values are combined in getter order with multiplier 31 and a null counted as 0. With
    // value hashes a, b and c the result is 29791 + 961a + 31b + c, wrapping on int overflow, so
    // swapping two values usually changes the hash.
    int result = 1;
    result = 31 * result + (getComBrabefenLockExtrasKey() != null ? getComBrabefenLockExtrasKey().hashCode() : 0);
    result = 31 * result + (getComBrabefenUserExtrasKey() != null ? getComBrabefenUserExtrasKey().hashCode() : 0);
    result = 31 * result + (getComBrabefenCredentialExtrasTypeKey() != null ? getComBrabefenCredentialExtrasTypeKey().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Each value is printed through its own toString, so the output shows whatever those types
    // choose to expose.
    return "RegisterInteractiveCredentialAccessFragmentArgs{"
        + "comBrabefenLockExtrasKey=" + getComBrabefenLockExtrasKey()
        + ", comBrabefenUserExtrasKey=" + getComBrabefenUserExtrasKey()
        + ", comBrabefenCredentialExtrasTypeKey=" + getComBrabefenCredentialExtrasTypeKey()
        + "}";
  }

  /**
   * Collects arguments before build. Both constructors leave all three keys set, and each setter
   * rejects null before replacing a value, so build always receives a full map.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Each argument is checked for null and stored in turn; a null throws from the constructor, so
     * no builder exists with a partial map.
     */
    public Builder(@NonNull String comBrabefenLockExtrasKey,
        @NonNull RegisterInteractiveCredentialUser comBrabefenUserExtrasKey,
        @NonNull com.brabefen.luna.model.credential.CredentialType comBrabefenCredentialExtrasTypeKey) {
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

    /**
     * Copies the original's entries into this builder's own map, so setters here leave the
     * original unchanged; the value objects themselves are shared, not copied.
     */
    public Builder(@NonNull RegisterInteractiveCredentialAccessFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public RegisterInteractiveCredentialAccessFragmentArgs build() {
      // Every call makes a new instance from a copy of the current map, so one builder can be
      // reused: build, change a value with a setter, then build again to get two independent
      // instances.
      RegisterInteractiveCredentialAccessFragmentArgs result = new RegisterInteractiveCredentialAccessFragmentArgs(arguments);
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
    public Builder setComBrabefenUserExtrasKey(
        @NonNull RegisterInteractiveCredentialUser comBrabefenUserExtrasKey) {
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      return this;
    }

    @NonNull
    public Builder setComBrabefenCredentialExtrasTypeKey(
        @NonNull com.brabefen.luna.model.credential.CredentialType comBrabefenCredentialExtrasTypeKey) {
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
    public RegisterInteractiveCredentialUser getComBrabefenUserExtrasKey() {
      return (RegisterInteractiveCredentialUser) arguments.get("com.brabefen.user_extras_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public com.brabefen.luna.model.credential.CredentialType getComBrabefenCredentialExtrasTypeKey(
        ) {
      return (com.brabefen.luna.model.credential.CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
    }
  }
}
