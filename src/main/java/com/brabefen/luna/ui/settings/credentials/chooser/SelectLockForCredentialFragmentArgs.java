/*
 * Holds and converts the arguments the lock selection screen receives: one required CredentialType
 * under the key "com.brabefen.credential_extras_type_key". Instances come from an incoming Bundle
 * (fromBundle) or SavedStateHandle (fromSavedStateHandle), both of which reject a missing or null
 * value, or from the nested Builder. toBundle and toSavedStateHandle write the value back out.
 * They use the same Parcelable-first, then Serializable choice as the contact screen's directions,
 * so the sending and receiving sides agree on both key and encoding.
 */
package com.brabefen.luna.ui.settings.credentials.chooser;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.model.credential.CredentialType;

import java.io.Serializable;
import java.util.HashMap;

public class SelectLockForCredentialFragmentArgs implements NavArgs {
  /**
   * Holds at most the one key. Instances from the factories or the Builder always contain it with
   * a non-null value.
   */
  public final HashMap arguments = new HashMap();

  /**
   * Leaves the map empty; the static factories start from this and put the value before returning.
   */
  public SelectLockForCredentialFragmentArgs() {
  }

  /**
   * putAll copies the entries, so later changes to the caller's map, such as a reused Builder's,
   * do not reach this instance; the CredentialType objects themselves are shared.
   */
  public SelectLockForCredentialFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SelectLockForCredentialFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectLockForCredentialFragmentArgs __result = new SelectLockForCredentialFragmentArgs();
    bundle.setClassLoader(SelectLockForCredentialFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("com.brabefen.credential_extras_type_key")) {
      if (!Parcelable.class.isAssignableFrom(CredentialType.class) && !Serializable.class.isAssignableFrom(CredentialType.class)) {
        throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) bundle.get("com.brabefen.credential_extras_type_key");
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
  public static SelectLockForCredentialFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SelectLockForCredentialFragmentArgs __result = new SelectLockForCredentialFragmentArgs();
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

  @SuppressWarnings("unchecked")
  @NonNull
  public CredentialType getComBrabefenCredentialExtrasTypeKey() {
    return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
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

  /**
   * Compares key presence and type equality only; unlike the directions class, there is no action
   * id here.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SelectLockForCredentialFragmentArgs that = (SelectLockForCredentialFragmentArgs) object;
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
    result = 31 * result + (getComBrabefenCredentialExtrasTypeKey() != null ? getComBrabefenCredentialExtrasTypeKey().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SelectLockForCredentialFragmentArgs{"
        + "comBrabefenCredentialExtrasTypeKey=" + getComBrabefenCredentialExtrasTypeKey()
        + "}";
  }

  /**
   * Keeps its own mutable map. build copies it through the map constructor, so later setter calls
   * do not change args that were already built.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so changing the type here leaves the original args untouched.
     */
    public Builder(@NonNull SelectLockForCredentialFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Requiring the type up front means a Builder made this way always builds args that contain
     * the key.
     */
    public Builder(@NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
    }

    @NonNull
    public SelectLockForCredentialFragmentArgs build() {
      SelectLockForCredentialFragmentArgs result = new SelectLockForCredentialFragmentArgs(arguments);
      return result;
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

    @NonNull
    @SuppressWarnings("unchecked")
    public CredentialType getComBrabefenCredentialExtrasTypeKey() {
      return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
    }
  }
}
