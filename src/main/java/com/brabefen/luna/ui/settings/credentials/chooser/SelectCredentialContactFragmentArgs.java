/*
 * Holds one required navigation argument, a CredentialType stored in a HashMap under the key
 * com.brabefen.credential_extras_type_key. fromBundle and fromSavedStateHandle read and check it,
 * throwing IllegalArgumentException when it is missing or null. toBundle and toSavedStateHandle
 * write it back, preferring Parcelable over Serializable storage. The Builder creates or copies an
 * instance and rejects nulls, and equals, hashCode and toString use only that one value.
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

public class SelectCredentialContactFragmentArgs implements NavArgs {
  /**
   * The map is raw and keyed by argument name; the no-argument constructor leaves it empty, and
   * then the getter returns null.
   */
  public final HashMap arguments = new HashMap();

  public SelectCredentialContactFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public SelectCredentialContactFragmentArgs(HashMap argumentsMap) {
    // The entries are copied, so later changes to argumentsMap, such as further Builder setters,
    // do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectCredentialContactFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectCredentialContactFragmentArgs __result = new SelectCredentialContactFragmentArgs();
    // Setting the class loader first lets the bundle unmarshal CredentialType, an app class rather
    // than a platform one.
    bundle.setClassLoader(SelectCredentialContactFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("com.brabefen.credential_extras_type_key")) {
      // This type check happens before the value is read; because every Enum is Serializable, an
      // enum CredentialType also passes.
      if (Parcelable.class.isAssignableFrom(CredentialType.class) || Serializable.class.isAssignableFrom(CredentialType.class)) {
        CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) bundle.get("com.brabefen.credential_extras_type_key");
        // A key that is present but holds null is rejected like a missing key, with a different
        // message.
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
  @SuppressWarnings("unchecked")
  public static SelectCredentialContactFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SelectCredentialContactFragmentArgs __result = new SelectCredentialContactFragmentArgs();
    // No class loader or type check is needed here; the stored object is cast directly, so a value
    // of another type raises ClassCastException.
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
    // Returns the map's value cast without checks; it is null only for an instance whose map lacks
    // the key.
    return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Nothing is written when the key is absent, so passing the result back to fromBundle would
    // throw for a missing argument.
    if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
      // Parcelable is tried first, and a null value also takes this branch. For example, with a
      // non-Parcelable enum type, a non-null value goes to putSerializable, while null goes to
      // putParcelable as a null Parcelable.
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
      // This makes the same choice as toBundle, but both branches store through set, so the branch
      // only changes the static type of the cast.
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
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Comparing getClass() instead of using instanceof means a subclass instance never equals a
    // base instance.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SelectCredentialContactFragmentArgs that = (SelectCredentialContactFragmentArgs) object;
    // Key presence is compared first, because a missing key and a key mapped to null both read as
    // null below.
    if (arguments.containsKey("com.brabefen.credential_extras_type_key") != that.arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      return false;
    }
    // Null-safe comparison of the single value, delegating to CredentialType.equals when it is not
    // null.
    if (getComBrabefenCredentialExtrasTypeKey() != null ? !getComBrabefenCredentialExtrasTypeKey().equals(that.getComBrabefenCredentialExtrasTypeKey()) : that.getComBrabefenCredentialExtrasTypeKey() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Hashes over the one value: a null value gives 31 * 1 + 0 = 31, which agrees with equals
    // treating two null values as equal.
    result = 31 * result + (getComBrabefenCredentialExtrasTypeKey() != null ? getComBrabefenCredentialExtrasTypeKey().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SelectCredentialContactFragmentArgs{"
        + "comBrabefenCredentialExtrasTypeKey=" + getComBrabefenCredentialExtrasTypeKey()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SelectCredentialContactFragmentArgs original) {
      // The entries of original are copied, so setters and build() on this builder leave original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      // A null is rejected here, so an instance built through this constructor starts with a
      // non-null value.
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
    }

    @NonNull
    public SelectCredentialContactFragmentArgs build() {
      // The constructor copies the builder's map, so one builder can produce several independent
      // instances.
      SelectCredentialContactFragmentArgs result = new SelectCredentialContactFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setComBrabefenCredentialExtrasTypeKey(
        @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
      // Returns the builder itself so calls can be chained.
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public CredentialType getComBrabefenCredentialExtrasTypeKey() {
      // Reads the builder's current value; after Builder(original) from an empty instance this can
      // be null.
      return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
    }
  }
}
