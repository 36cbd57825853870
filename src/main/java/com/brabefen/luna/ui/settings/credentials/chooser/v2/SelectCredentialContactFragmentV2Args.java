/*
 * Holds the navigation arguments for one destination as a map with a single required
 * CredentialType entry, and converts them to and from a Bundle or a SavedStateHandle. fromBundle
 * and fromSavedStateHandle throw IllegalArgumentException when the key is missing or its value is
 * null, so any instance they return holds a non-null value. The Builder applies the same null
 * check on its setters. toBundle and toSavedStateHandle store the value as Parcelable when
 * CredentialType is Parcelable, and as Serializable otherwise. equals and hashCode depend only on
 * that value.
 */
package com.brabefen.luna.ui.settings.credentials.chooser.v2;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.model.credential.CredentialType;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings({"squid:CallToDeprecatedMethod"})
public class SelectCredentialContactFragmentV2Args implements NavArgs {
  // This is a raw map keyed by argument name. The only key read is the credential type key, and
  // the getters cast its value without a type check.
  public final HashMap arguments = new HashMap();

  public SelectCredentialContactFragmentV2Args() {
  }

  public SelectCredentialContactFragmentV2Args(HashMap argumentsMap) {
    // Copies the caller's entries, so later changes to that map do not show here. The values
    // themselves are shared, not copied.
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings({"unchecked", "MissingPermission"})
  public static SelectCredentialContactFragmentV2Args fromBundle(@NonNull Bundle bundle) {
    SelectCredentialContactFragmentV2Args __result = new SelectCredentialContactFragmentV2Args();
    // The class loader is set before reading, so values of app classes stored in the bundle can be
    // unmarshalled.
    bundle.setClassLoader(SelectCredentialContactFragmentV2Args.class.getClassLoader());
    if (bundle.containsKey("com.brabefen.credential_extras_type_key")) {
      // The test is on the class, not the value. If CredentialType were neither Parcelable nor
      // Serializable, reading would stop with UnsupportedOperationException. Any Java enum passes,
      // since every enum is Serializable.
      if (Parcelable.class.isAssignableFrom(CredentialType.class) || Serializable.class.isAssignableFrom(CredentialType.class)) {
        CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) bundle.get("com.brabefen.credential_extras_type_key");
        if (comBrabefenCredentialExtrasTypeKey == null) {
          throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
      } else {
        throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.credential_extras_type_key\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings({"unchecked", "MissingPermission"})
  public static SelectCredentialContactFragmentV2Args fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SelectCredentialContactFragmentV2Args __result = new SelectCredentialContactFragmentV2Args();
    // The handle stores objects directly, so no class loader or class check is done here. A stored
    // value of another type fails at the cast with ClassCastException.
    if (savedStateHandle.contains("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) savedStateHandle.get("com.brabefen.credential_extras_type_key");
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
  public CredentialType getComBrabefenCredentialExtrasTypeKey() {
    // Returns null when the key is absent, for example on an instance from the no-argument
    // constructor.
    return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
      // A null value takes the Parcelable branch, because Parcelable.class.cast(null) returns
      // null, so a null entry is stored rather than an exception thrown. For example, if
      // CredentialType is an enum that is not Parcelable, a non-null value goes to putSerializable
      // instead.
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
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
      // Uses the same branch order as toBundle. set stores the value under the same key name, and
      // a null value is allowed.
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
  @SuppressWarnings("squid:S1142")
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    SelectCredentialContactFragmentV2Args that = (SelectCredentialContactFragmentV2Args) object;
    // Key presence is compared first. An instance with the key mapped to null therefore differs
    // from one without the key, even though the getter returns null for both.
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
    int result = 1;
    // Only the credential value feeds the hash: 31 * 1 + value hash. An absent or null value gives
    // 31, matching equals except that key presence is ignored here.
    result = 31 * result + (getComBrabefenCredentialExtrasTypeKey() != null ? getComBrabefenCredentialExtrasTypeKey().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SelectCredentialContactFragmentV2Args{"
        + "comBrabefenCredentialExtrasTypeKey=" + getComBrabefenCredentialExtrasTypeKey()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SelectCredentialContactFragmentV2Args original) {
      // Copies the original's entries, so setters on this builder do not change the original
      // instance.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      // This constructor guarantees the builder starts with a non-null value. The copy constructor
      // may start without one.
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
    }

    @NonNull
    public SelectCredentialContactFragmentV2Args build() {
      // The constructor copies the builder's map, so later setter calls on this builder do not
      // change instances already built.
      SelectCredentialContactFragmentV2Args result = new SelectCredentialContactFragmentV2Args(arguments);
      return result;
    }

    @NonNull
    public Builder setComBrabefenCredentialExtrasTypeKey(@NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      // Same null check as the constructor. Replacing the value keeps the key non-null for
      // build().
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
      return this;
    }

    @NonNull
    public CredentialType getComBrabefenCredentialExtrasTypeKey() {
      // Returns null only when the builder was copied from an instance that lacked the key.
      return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
    }
  }
}
