/*
 * Carries three navigation arguments for one screen: a CredentialType and two name strings. They
 * are stored in one map under fixed string keys. fromBundle and fromSavedStateHandle read all
 * three and check them. toBundle and toSavedStateHandle write them back under the same keys. The
 * nested Builder creates instances from separate values or from an existing instance. Both readers
 * check the keys in the same order (type, first name, last name), and each throws
 * IllegalArgumentException at the first key that is absent or null.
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

public class SelectLockForCredentialFragmentV2Args implements NavArgs {
  /**
   * Raw map keyed by the full argument key strings; the readers, writers, getters and Builder all
   * repeat these literals, so renaming a key means changing every occurrence or values will
   * silently go missing.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two static readers, which fill the map themselves after validating each key.
   */
  private SelectLockForCredentialFragmentV2Args() {
  }

  @SuppressWarnings("unchecked")
  private SelectLockForCredentialFragmentV2Args(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectLockForCredentialFragmentV2Args fromBundle(@NonNull Bundle bundle) {
    SelectLockForCredentialFragmentV2Args __result = new SelectLockForCredentialFragmentV2Args();
    // Points the bundle at this class's loader before any read, so app-defined types stored in it
    // can be unmarshalled.
    bundle.setClassLoader(SelectLockForCredentialFragmentV2Args.class.getClassLoader());
    if (bundle.containsKey("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey;
      // The check is on the declared type, not on the stored value, so it gives the same answer on
      // every call and runs before the value is read.
      if (Parcelable.class.isAssignableFrom(CredentialType.class) || Serializable.class.isAssignableFrom(CredentialType.class)) {
        // bundle.get returns Object, so a value of another type under this key fails here with
        // ClassCastException rather than IllegalArgumentException.
        comBrabefenCredentialExtrasTypeKey = (CredentialType) bundle.get("com.brabefen.credential_extras_type_key");
      } else {
        throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is reported apart from a missing key; both throw,
      // with different messages.
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.credential_extras_type_key\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("com.brabefen.extras_key_first_name")) {
      String comBrabefenExtrasKeyFirstName;
      // Bundle.getString returns null when the stored value is not a String, so a wrongly typed
      // first name ends up in the non-null error below.
      comBrabefenExtrasKeyFirstName = bundle.getString("com.brabefen.extras_key_first_name");
      if (comBrabefenExtrasKeyFirstName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_first_name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.extras_key_first_name", comBrabefenExtrasKeyFirstName);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.extras_key_first_name\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("com.brabefen.extras_key_last_name")) {
      String comBrabefenExtrasKeyLastName;
      comBrabefenExtrasKeyLastName = bundle.getString("com.brabefen.extras_key_last_name");
      if (comBrabefenExtrasKeyLastName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_last_name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.extras_key_last_name", comBrabefenExtrasKeyLastName);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.extras_key_last_name\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectLockForCredentialFragmentV2Args fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Unlike fromBundle, this reader sets no class loader and does no Parcelable/Serializable
    // check; the same presence and null checks apply in the same key order.
    SelectLockForCredentialFragmentV2Args __result = new SelectLockForCredentialFragmentV2Args();
    if (savedStateHandle.contains("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey;
      // The generic get is cast at this assignment, so a stored value of another type throws
      // ClassCastException.
      comBrabefenCredentialExtrasTypeKey = savedStateHandle.get("com.brabefen.credential_extras_type_key");
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.credential_extras_type_key\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("com.brabefen.extras_key_first_name")) {
      String comBrabefenExtrasKeyFirstName;
      comBrabefenExtrasKeyFirstName = savedStateHandle.get("com.brabefen.extras_key_first_name");
      if (comBrabefenExtrasKeyFirstName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_first_name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.extras_key_first_name", comBrabefenExtrasKeyFirstName);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.extras_key_first_name\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("com.brabefen.extras_key_last_name")) {
      String comBrabefenExtrasKeyLastName;
      comBrabefenExtrasKeyLastName = savedStateHandle.get("com.brabefen.extras_key_last_name");
      if (comBrabefenExtrasKeyLastName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_last_name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.brabefen.extras_key_last_name", comBrabefenExtrasKeyLastName);
    } else {
      throw new IllegalArgumentException("Required argument \"com.brabefen.extras_key_last_name\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public CredentialType getComBrabefenCredentialExtrasTypeKey() {
    // Returns whatever the map holds; for instances from the readers or the Builder's
    // three-argument constructor it is non-null, because every path that fills the map rejects
    // null.
    return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenExtrasKeyFirstName() {
    return (String) arguments.get("com.brabefen.extras_key_first_name");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComBrabefenExtrasKeyLastName() {
    return (String) arguments.get("com.brabefen.extras_key_last_name");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
      // Parcelable takes priority when the type implements both interfaces; the null clause also
      // sends a null value to putParcelable instead of falling through to the Serializable branch.
      if (Parcelable.class.isAssignableFrom(CredentialType.class) || comBrabefenCredentialExtrasTypeKey == null) {
        __result.putParcelable("com.brabefen.credential_extras_type_key", Parcelable.class.cast(comBrabefenCredentialExtrasTypeKey));
      } else if (Serializable.class.isAssignableFrom(CredentialType.class)) {
        // Reached only for a non-null value whose type is Serializable but not Parcelable.
        __result.putSerializable("com.brabefen.credential_extras_type_key", Serializable.class.cast(comBrabefenCredentialExtrasTypeKey));
      } else {
        throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("com.brabefen.extras_key_first_name")) {
      String comBrabefenExtrasKeyFirstName = (String) arguments.get("com.brabefen.extras_key_first_name");
      __result.putString("com.brabefen.extras_key_first_name", comBrabefenExtrasKeyFirstName);
    }
    if (arguments.containsKey("com.brabefen.extras_key_last_name")) {
      String comBrabefenExtrasKeyLastName = (String) arguments.get("com.brabefen.extras_key_last_name");
      __result.putString("com.brabefen.extras_key_last_name", comBrabefenExtrasKeyLastName);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle but stores values with set; the casts only choose the static type passed
    // in, and the same object is stored.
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
    if (arguments.containsKey("com.brabefen.extras_key_first_name")) {
      String comBrabefenExtrasKeyFirstName = (String) arguments.get("com.brabefen.extras_key_first_name");
      __result.set("com.brabefen.extras_key_first_name", comBrabefenExtrasKeyFirstName);
    }
    if (arguments.containsKey("com.brabefen.extras_key_last_name")) {
      String comBrabefenExtrasKeyLastName = (String) arguments.get("com.brabefen.extras_key_last_name");
      __result.set("com.brabefen.extras_key_last_name", comBrabefenExtrasKeyLastName);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SelectLockForCredentialFragmentV2Args that = (SelectLockForCredentialFragmentV2Args) object;
    // Presence is compared first, so an absent key and a key holding null count as different even
    // though the getters return null for both.
    if (arguments.containsKey("com.brabefen.credential_extras_type_key") != that.arguments.containsKey("com.brabefen.credential_extras_type_key")) {
      return false;
    }
    // Null-safe value comparison: equals is called only on a non-null left value, otherwise the
    // right value must also be null.
    if (getComBrabefenCredentialExtrasTypeKey() != null ? !getComBrabefenCredentialExtrasTypeKey().equals(that.getComBrabefenCredentialExtrasTypeKey()) : that.getComBrabefenCredentialExtrasTypeKey() != null) {
      return false;
    }
    if (arguments.containsKey("com.brabefen.extras_key_first_name") != that.arguments.containsKey("com.brabefen.extras_key_first_name")) {
      return false;
    }
    if (getComBrabefenExtrasKeyFirstName() != null ? !getComBrabefenExtrasKeyFirstName().equals(that.getComBrabefenExtrasKeyFirstName()) : that.getComBrabefenExtrasKeyFirstName() != null) {
      return false;
    }
    if (arguments.containsKey("com.brabefen.extras_key_last_name") != that.arguments.containsKey("com.brabefen.extras_key_last_name")) {
      return false;
    }
    if (getComBrabefenExtrasKeyLastName() != null ? !getComBrabefenExtrasKeyLastName().equals(that.getComBrabefenExtrasKeyLastName()) : that.getComBrabefenExtrasKeyLastName() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the three value hashes with multiplier 31, starting from 1; with hashes a, b, c the
    // result is 29791 + 961a + 31b + c, wrapping on int overflow. Absent and null values both add
    // 0, which keeps equal instances hashing alike.
    int result = 1;
    result = 31 * result + (getComBrabefenCredentialExtrasTypeKey() != null ? getComBrabefenCredentialExtrasTypeKey().hashCode() : 0);
    result = 31 * result + (getComBrabefenExtrasKeyFirstName() != null ? getComBrabefenExtrasKeyFirstName().hashCode() : 0);
    result = 31 * result + (getComBrabefenExtrasKeyLastName() != null ? getComBrabefenExtrasKeyLastName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Built from the getters, so an absent key prints as null.
    return "SelectLockForCredentialFragmentV2Args{"
        + "comBrabefenCredentialExtrasTypeKey=" + getComBrabefenCredentialExtrasTypeKey()
        + ", comBrabefenExtrasKeyFirstName=" + getComBrabefenExtrasKeyFirstName()
        + ", comBrabefenExtrasKeyLastName=" + getComBrabefenExtrasKeyLastName()
        + "}";
  }

  /**
   * Holds a mutable map of its own; build() may be called more than once, and each call returns a
   * separate copy of the current entries.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SelectLockForCredentialFragmentV2Args original) {
      // Copies the original's entries, so setters on this builder leave the original instance
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Requires all three values and checks them in key order; the first null one throws, with the
     * same message the bundle reader uses for that key.
     */
    public Builder(@NonNull CredentialType comBrabefenCredentialExtrasTypeKey,
        @NonNull String comBrabefenExtrasKeyFirstName,
        @NonNull String comBrabefenExtrasKeyLastName) {
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
      if (comBrabefenExtrasKeyFirstName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_first_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.extras_key_first_name", comBrabefenExtrasKeyFirstName);
      if (comBrabefenExtrasKeyLastName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_last_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.extras_key_last_name", comBrabefenExtrasKeyLastName);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SelectLockForCredentialFragmentV2Args build() {
      // The private constructor copies the map, so the builder can keep being changed after this
      // call without affecting the result.
      SelectLockForCredentialFragmentV2Args result = new SelectLockForCredentialFragmentV2Args(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setComBrabefenCredentialExtrasTypeKey(
        @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      // Rejects null at set time instead of at build(), so the builder's map never holds a null
      // under this key.
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
      // Returns this builder so calls can be chained before build().
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setComBrabefenExtrasKeyFirstName(
        @NonNull String comBrabefenExtrasKeyFirstName) {
      if (comBrabefenExtrasKeyFirstName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_first_name\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier first name; the map keeps one value per key.
      this.arguments.put("com.brabefen.extras_key_first_name", comBrabefenExtrasKeyFirstName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setComBrabefenExtrasKeyLastName(
        @NonNull String comBrabefenExtrasKeyLastName) {
      if (comBrabefenExtrasKeyLastName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_last_name\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier last name; the map keeps one value per key.
      this.arguments.put("com.brabefen.extras_key_last_name", comBrabefenExtrasKeyLastName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CredentialType getComBrabefenCredentialExtrasTypeKey() {
      // Reflects the builder's current state, including any setter calls made after construction.
      return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenExtrasKeyFirstName() {
      return (String) arguments.get("com.brabefen.extras_key_first_name");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenExtrasKeyLastName() {
      return (String) arguments.get("com.brabefen.extras_key_last_name");
    }
  }
}
