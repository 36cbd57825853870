/*
 * Holds the one required navigation argument of the access control screen and moves it between a
 * Bundle, a SavedStateHandle and a typed getter. The argument is an AccessControlViewModelArgs
 * stored in a private map under the key "accessControlViewModelArgs". fromBundle and
 * fromSavedStateHandle read that key and reject a missing or null value with
 * IllegalArgumentException. toBundle and toSavedStateHandle write the value back under the same
 * key, so the key string must match in every method. The nested Builder creates instances from
 * code and also refuses null. Equality and hashing depend only on this one value.
 */
package com.brabefen.luna.ui.settings.accessManagement;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModelArgs;

import java.io.Serializable;
import java.util.HashMap;

public class AccessControlFragmentV2Args implements NavArgs {
  /**
   * Raw map keyed by argument name. The factories and Builder each put a non-null value under
   * "accessControlViewModelArgs" or throw before returning.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private AccessControlFragmentV2Args() {
  }

  @SuppressWarnings("unchecked")
  private AccessControlFragmentV2Args(HashMap argumentsMap) {
    // Copies the builder's entries, so later setter calls on that Builder leave an instance that
    // was already built unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AccessControlFragmentV2Args fromBundle(@NonNull Bundle bundle) {
    AccessControlFragmentV2Args __result = new AccessControlFragmentV2Args();
    // Sets the app's class loader before reading, so the Bundle can recreate the app-defined
    // AccessControlViewModelArgs type when it is unparceled.
    bundle.setClassLoader(AccessControlFragmentV2Args.class.getClassLoader());
    if (bundle.containsKey("accessControlViewModelArgs")) {
      AccessControlViewModelArgs accessControlViewModelArgs;
      // Reads the value only if the type is Parcelable or Serializable, the two forms a Bundle can
      // carry it in; any other type throws UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(AccessControlViewModelArgs.class) || Serializable.class.isAssignableFrom(AccessControlViewModelArgs.class)) {
        accessControlViewModelArgs = (AccessControlViewModelArgs) bundle.get("accessControlViewModelArgs");
      } else {
        throw new UnsupportedOperationException(AccessControlViewModelArgs.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is rejected the same way as a missing key below, so a
      // built instance does not hand out null.
      if (accessControlViewModelArgs == null) {
        throw new IllegalArgumentException("Argument \"accessControlViewModelArgs\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("accessControlViewModelArgs", accessControlViewModelArgs);
    } else {
      throw new IllegalArgumentException("Required argument \"accessControlViewModelArgs\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AccessControlFragmentV2Args fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AccessControlFragmentV2Args __result = new AccessControlFragmentV2Args();
    if (savedStateHandle.contains("accessControlViewModelArgs")) {
      AccessControlViewModelArgs accessControlViewModelArgs;
      // Unlike fromBundle, no class loader is set and no Parcelable or Serializable check is made;
      // the value is taken from the handle as is.
      accessControlViewModelArgs = savedStateHandle.get("accessControlViewModelArgs");
      if (accessControlViewModelArgs == null) {
        throw new IllegalArgumentException("Argument \"accessControlViewModelArgs\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("accessControlViewModelArgs", accessControlViewModelArgs);
    } else {
      throw new IllegalArgumentException("Required argument \"accessControlViewModelArgs\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public AccessControlViewModelArgs getAccessControlViewModelArgs() {
    // Casts back from the raw map. The result is null only when the key is absent, which the
    // factories and Builder prevent.
    return (AccessControlViewModelArgs) arguments.get("accessControlViewModelArgs");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("accessControlViewModelArgs")) {
      AccessControlViewModelArgs accessControlViewModelArgs = (AccessControlViewModelArgs) arguments.get("accessControlViewModelArgs");
      // Parcelable is tried first, so a type implementing both interfaces is stored as Parcelable.
      // A null value also takes this branch and is stored as a null Parcelable.
      if (Parcelable.class.isAssignableFrom(AccessControlViewModelArgs.class) || accessControlViewModelArgs == null) {
        __result.putParcelable("accessControlViewModelArgs", Parcelable.class.cast(accessControlViewModelArgs));
      } else {
        if (Serializable.class.isAssignableFrom(AccessControlViewModelArgs.class)) {
          __result.putSerializable("accessControlViewModelArgs", Serializable.class.cast(accessControlViewModelArgs));
        } else {
          throw new UnsupportedOperationException(AccessControlViewModelArgs.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle with the same Parcelable-then-Serializable order, so fromSavedStateHandle
    // can read the result back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("accessControlViewModelArgs")) {
      AccessControlViewModelArgs accessControlViewModelArgs = (AccessControlViewModelArgs) arguments.get("accessControlViewModelArgs");
      if (Parcelable.class.isAssignableFrom(AccessControlViewModelArgs.class) || accessControlViewModelArgs == null) {
        __result.set("accessControlViewModelArgs", Parcelable.class.cast(accessControlViewModelArgs));
      } else {
        if (Serializable.class.isAssignableFrom(AccessControlViewModelArgs.class)) {
          __result.set("accessControlViewModelArgs", Serializable.class.cast(accessControlViewModelArgs));
        } else {
          throw new UnsupportedOperationException(AccessControlViewModelArgs.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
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
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AccessControlFragmentV2Args that = (AccessControlFragmentV2Args) object;
    // Compares key presence first. An instance holding the key with a null value is therefore not
    // equal to one lacking the key, even though both getters return null.
    if (arguments.containsKey("accessControlViewModelArgs") != that.arguments.containsKey("accessControlViewModelArgs")) {
      return false;
    }
    if (getAccessControlViewModelArgs() != null ? !getAccessControlViewModelArgs().equals(that.getAccessControlViewModelArgs()) : that.getAccessControlViewModelArgs() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Depends only on the argument's own hashCode, which matches equals; a null value gives 31 * 1
    // + 0 = 31.
    result = 31 * result + (getAccessControlViewModelArgs() != null ? getAccessControlViewModelArgs().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AccessControlFragmentV2Args{" +
        "accessControlViewModelArgs=" + getAccessControlViewModelArgs() +
        "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    /**
     * Separate from any built instance's map; build copies it, so one Builder can produce several
     * independent instances.
     */
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull AccessControlFragmentV2Args original) {
      // Starts from an existing instance's argument, so a copy can be changed without touching the
      // original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull AccessControlViewModelArgs accessControlViewModelArgs) {
      if (accessControlViewModelArgs == null) {
        throw new IllegalArgumentException("Argument \"accessControlViewModelArgs\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("accessControlViewModelArgs", accessControlViewModelArgs);
    }

    @NonNull
    public AccessControlFragmentV2Args build() {
      AccessControlFragmentV2Args result = new AccessControlFragmentV2Args(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setAccessControlViewModelArgs(
        @NonNull AccessControlViewModelArgs accessControlViewModelArgs) {
      if (accessControlViewModelArgs == null) {
        throw new IllegalArgumentException("Argument \"accessControlViewModelArgs\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier value and returns this so calls can be chained.
      this.arguments.put("accessControlViewModelArgs", accessControlViewModelArgs);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public AccessControlViewModelArgs getAccessControlViewModelArgs() {
      return (AccessControlViewModelArgs) arguments.get("accessControlViewModelArgs");
    }
  }
}
