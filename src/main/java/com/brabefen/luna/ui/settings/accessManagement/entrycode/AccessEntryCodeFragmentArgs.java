/*
 * Carries the four arguments of the entry-code screen in one untyped HashMap: a lock key string, a
 * user key string, a hasPin flag and an AccessControlModelType. The Builder shares the same map
 * layout. fromBundle and fromSavedStateHandle read each argument in turn and throw
 * IllegalArgumentException as soon as one is absent or null. toBundle and toSavedStateHandle write
 * back only the keys present in the map. The typed getters cast map entries without checks, so
 * they rely on the factory methods or the Builder having stored values of the right types under
 * the same string keys.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType;

import java.io.Serializable;
import java.util.HashMap;

public class AccessEntryCodeFragmentArgs implements NavArgs {
  /**
   * Public and mutable, so callers can add, replace or remove entries after construction. If
   * "hasPin" is missing here, getHasPin unboxes null and throws NullPointerException; equals,
   * hashCode and toString all call it, so they throw too.
   */
  public final HashMap values = new HashMap();

  /**
   * Leaves the map empty; fromBundle and fromSavedStateHandle start from this and fill all four
   * keys before returning.
   */
  public AccessEntryCodeFragmentArgs() {
  }

  /**
   * putAll copies the entries into this object's own map, so later changes to the source map, such
   * as further Builder setter calls, do not show here; the stored values themselves are shared.
   */
  public AccessEntryCodeFragmentArgs(HashMap argumentsMap) {
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AccessEntryCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AccessEntryCodeFragmentArgs __result = new AccessEntryCodeFragmentArgs();
    // The class loader must be set before any value is read, so that a credentialType stored as
    // Parcelable or Serializable can be unmarshalled with the app's classes rather than the
    // framework loader.
    bundle.setClassLoader(AccessEntryCodeFragmentArgs.class.getClassLoader());
    // Every argument is required: a missing key and a key mapped to null both throw, with
    // different messages, and the first failing argument stops the whole read.
    if (bundle.containsKey("com.brabefen.lock_extras_key")) {
      String lockExtrasKey;
      lockExtrasKey = bundle.getString("com.brabefen.lock_extras_key");
      if (lockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("com.brabefen.lock_extras_key", lockExtrasKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.lock_extras_key\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("com.brabefen.user_extras_key")) {
      String userExtrasKey;
      userExtrasKey = bundle.getString("com.brabefen.user_extras_key");
      if (userExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("com.brabefen.user_extras_key", userExtrasKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.user_extras_key\" is missing and does not have an android:defaultValue");
    }
    // A primitive needs no null check; presence is the only condition enforced.
    if (bundle.containsKey("hasPin")) {
      boolean hasPin;
      hasPin = bundle.getBoolean("hasPin");
      __result.values.put("hasPin", hasPin);
    } else {
      throw new IllegalArgumentException("Required argument \"hasPin\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("credentialType")) {
      AccessControlModelType credentialType;
      // The test looks at the class, not the value, so it has the same outcome on every call;
      // bundle.get returns whatever object was stored, and a stored object of another type fails
      // at the cast with ClassCastException.
      if (Parcelable.class.isAssignableFrom(AccessControlModelType.class) || Serializable.class.isAssignableFrom(AccessControlModelType.class)) {
        credentialType = (AccessControlModelType) bundle.get("credentialType");
      } else {
        throw new UnsupportedOperationException(AccessControlModelType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (credentialType == null) {
        throw new IllegalArgumentException("Argument \"credentialType\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("credentialType", credentialType);
    } else {
      throw new IllegalArgumentException("Required argument \"credentialType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AccessEntryCodeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AccessEntryCodeFragmentArgs __result = new AccessEntryCodeFragmentArgs();
    // No class loader or Parcelable test is needed here because the handle keeps the objects
    // themselves; the key order and failure rules match fromBundle.
    if (savedStateHandle.contains("com.brabefen.lock_extras_key")) {
      String lockExtrasKey;
      lockExtrasKey = savedStateHandle.get("com.brabefen.lock_extras_key");
      if (lockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("com.brabefen.lock_extras_key", lockExtrasKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.lock_extras_key\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("com.brabefen.user_extras_key")) {
      String userExtrasKey;
      userExtrasKey = savedStateHandle.get("com.brabefen.user_extras_key");
      if (userExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("com.brabefen.user_extras_key", userExtrasKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.user_extras_key\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("hasPin")) {
      boolean hasPin;
      // Unboxing happens on assignment, so a key present with a null value throws
      // NullPointerException here rather than IllegalArgumentException.
      hasPin = savedStateHandle.get("hasPin");
      __result.values.put("hasPin", hasPin);
    } else {
      throw new IllegalArgumentException("Required argument \"hasPin\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("credentialType")) {
      AccessControlModelType credentialType;
      credentialType = savedStateHandle.get("credentialType");
      if (credentialType == null) {
        throw new IllegalArgumentException("Argument \"credentialType\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("credentialType", credentialType);
    } else {
      throw new IllegalArgumentException("Required argument \"credentialType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenLockExtrasKey() {
    // Each getter returns null when its key is absent, despite the annotation, because only the
    // factory methods and the Builder enforce presence.
    return (String) values.get("com.brabefen.lock_extras_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenUserExtrasKey() {
    return (String) values.get("com.brabefen.user_extras_key");
  }

  @SuppressWarnings("unchecked")
  public boolean getHasPin() {
    return (boolean) values.get("hasPin");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public AccessControlModelType getCredentialType() {
    return (AccessControlModelType) values.get("credentialType");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AccessEntryCodeFragmentArgs that = (AccessEntryCodeFragmentArgs) object;
    // For each key, presence is compared first and then the value, so a missing key and a key
    // mapped to null are treated as different.
    if (values.containsKey("com.brabefen.lock_extras_key") != that.values.containsKey("com.brabefen.lock_extras_key")) {
      return false;
    }
    if (getComBrabefenLockExtrasKey() != null ? !getComBrabefenLockExtrasKey().equals(that.getComBrabefenLockExtrasKey()) : that.getComBrabefenLockExtrasKey() != null) {
      return false;
    }
    if (values.containsKey("com.brabefen.user_extras_key") != that.values.containsKey("com.brabefen.user_extras_key")) {
      return false;
    }
    if (getComBrabefenUserExtrasKey() != null ? !getComBrabefenUserExtrasKey().equals(that.getComBrabefenUserExtrasKey()) : that.getComBrabefenUserExtrasKey() != null) {
      return false;
    }
    if (values.containsKey("hasPin") != that.values.containsKey("hasPin")) {
      return false;
    }
    if (getHasPin() != that.getHasPin()) {
      return false;
    }
    if (values.containsKey("credentialType") != that.values.containsKey("credentialType")) {
      return false;
    }
    if (getCredentialType() != null ? !getCredentialType().equals(that.getCredentialType()) : that.getCredentialType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Fields are folded in the same order as equals with multiplier 31; for example, null strings,
    // hasPin true and a null credentialType give 1 → 31 → 961 → 29792 → 923552.
    result = 31 * result + (getComBrabefenLockExtrasKey() != null ? getComBrabefenLockExtrasKey().hashCode() : 0);
    result = 31 * result + (getComBrabefenUserExtrasKey() != null ? getComBrabefenUserExtrasKey().hashCode() : 0);
    result = 31 * result + (getHasPin() ? 1 : 0);
    result = 31 * result + (getCredentialType() != null ? getCredentialType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AccessEntryCodeFragmentArgs{"
        + "comBrabefenLockExtrasKey=" + getComBrabefenLockExtrasKey()
        + ", comBrabefenUserExtrasKey=" + getComBrabefenUserExtrasKey()
        + ", hasPin=" + getHasPin()
        + ", credentialType=" + getCredentialType()
        + "}";
  }

  @NonNull
  public Bundle toBundle() {
    // Only present keys are written, so the result can be read back by fromBundle only when all
    // four were set.
    Bundle __result = new Bundle();
    if (values.containsKey("com.brabefen.lock_extras_key")) {
      String lockExtrasKey = (String) values.get("com.brabefen.lock_extras_key");
      __result.putString("com.brabefen.lock_extras_key", lockExtrasKey);
    }
    if (values.containsKey("com.brabefen.user_extras_key")) {
      String userExtrasKey = (String) values.get("com.brabefen.user_extras_key");
      __result.putString("com.brabefen.user_extras_key", userExtrasKey);
    }
    if (values.containsKey("hasPin")) {
      boolean hasPin = (boolean) values.get("hasPin");
      __result.putBoolean("hasPin", hasPin);
    }
    if (values.containsKey("credentialType")) {
      AccessControlModelType credentialType = (AccessControlModelType) values.get("credentialType");
      // A null credentialType takes the Parcelable branch whatever the type, because casting null
      // always succeeds; otherwise Parcelable is preferred over Serializable when the type
      // implements both.
      if (Parcelable.class.isAssignableFrom(AccessControlModelType.class) || credentialType == null) {
        __result.putParcelable("credentialType", Parcelable.class.cast(credentialType));
      } else if (Serializable.class.isAssignableFrom(AccessControlModelType.class)) {
        __result.putSerializable("credentialType", Serializable.class.cast(credentialType));
      } else {
        throw new UnsupportedOperationException(AccessControlModelType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle; the casts only check the type, and the same object is stored under the
    // same key.
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("com.brabefen.lock_extras_key")) {
      String lockExtrasKey = (String) values.get("com.brabefen.lock_extras_key");
      __result.set("com.brabefen.lock_extras_key", lockExtrasKey);
    }
    if (values.containsKey("com.brabefen.user_extras_key")) {
      String userExtrasKey = (String) values.get("com.brabefen.user_extras_key");
      __result.set("com.brabefen.user_extras_key", userExtrasKey);
    }
    if (values.containsKey("hasPin")) {
      boolean hasPin = (boolean) values.get("hasPin");
      __result.set("hasPin", hasPin);
    }
    if (values.containsKey("credentialType")) {
      AccessControlModelType credentialType = (AccessControlModelType) values.get("credentialType");
      if (Parcelable.class.isAssignableFrom(AccessControlModelType.class) || credentialType == null) {
        __result.set("credentialType", Parcelable.class.cast(credentialType));
      } else if (Serializable.class.isAssignableFrom(AccessControlModelType.class)) {
        __result.set("credentialType", Serializable.class.cast(credentialType));
      } else {
        throw new UnsupportedOperationException(AccessControlModelType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Holds its own map, filled either by copying an existing args object or from all four values at
   * once; setters reject null for object arguments and return this so calls can be chained.
   */
  public static final class Builder {
    public final HashMap values = new HashMap();

    public Builder(@NonNull AccessEntryCodeFragmentArgs original) {
      // Copies the entries, so setter calls on this builder never change the original args object.
      this.values.putAll(original.values);
    }

    public Builder(@NonNull String lockExtrasKey, @NonNull String userExtrasKey, boolean hasPin,
        @NonNull AccessControlModelType credentialType) {
      // Explicit null checks are needed because @NonNull is only an annotation and does not stop
      // Java callers passing null.
      if (lockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.values.put("com.brabefen.lock_extras_key", lockExtrasKey);
      if (userExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.values.put("com.brabefen.user_extras_key", userExtrasKey);
      this.values.put("hasPin", hasPin);
      if (credentialType == null) {
        throw new IllegalArgumentException("Argument \"credentialType\" is marked as non-null but was passed a null value.");
      }
      this.values.put("credentialType", credentialType);
    }

    @NonNull
    public AccessEntryCodeFragmentArgs build() {
      // The constructor copies the map, so one builder can produce several independent args
      // objects, and later setter calls do not alter those already built.
      AccessEntryCodeFragmentArgs result = new AccessEntryCodeFragmentArgs(values);
      return result;
    }

    @NonNull
    public Builder setComBrabefenLockExtrasKey(@NonNull String comBrabefenLockExtrasKey) {
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.values.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      return this;
    }

    @NonNull
    public Builder setComBrabefenUserExtrasKey(@NonNull String comBrabefenUserExtrasKey) {
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.values.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      return this;
    }

    @NonNull
    public Builder setHasPin(boolean hasPin) {
      this.values.put("hasPin", hasPin);
      return this;
    }

    @NonNull
    public Builder setCredentialType(@NonNull AccessControlModelType credentialType) {
      if (credentialType == null) {
        throw new IllegalArgumentException("Argument \"credentialType\" is marked as non-null but was passed a null value.");
      }
      this.values.put("credentialType", credentialType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenLockExtrasKey() {
      // Getters read the builder's current map, so they reflect any setter calls made since
      // construction.
      return (String) values.get("com.brabefen.lock_extras_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenUserExtrasKey() {
      return (String) values.get("com.brabefen.user_extras_key");
    }

    @SuppressWarnings("unchecked")
    public boolean getHasPin() {
      return (boolean) values.get("hasPin");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public AccessControlModelType getCredentialType() {
      return (AccessControlModelType) values.get("credentialType");
    }
  }
}
