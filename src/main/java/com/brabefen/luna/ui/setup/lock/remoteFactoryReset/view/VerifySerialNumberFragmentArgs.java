/*
 * Carries the single required navigation argument, a RemoteFactoryResetStates value stored under
 * the key "remoteFactoryResetViewState", into the serial-number verification screen. fromBundle
 * and fromSavedStateHandle read that key into the shared arguments map, and toBundle and
 * toSavedStateHandle write it back out. The read side throws if the key is missing or its value is
 * null. The Builder collects the value in its own map and copies it into a new instance on build.
 * equals, hashCode and toString all go through getRemoteFactoryResetViewState.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates;

import java.io.Serializable;
import java.util.HashMap;

public class VerifySerialNumberFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; every method in this class reads or writes only the
   * "remoteFactoryResetViewState" key.
   */
  public final HashMap arguments = new HashMap();

  public VerifySerialNumberFragmentArgs() {
  }

  /**
   * Copies the entries rather than keeping the caller's map, so later changes to argumentsMap (for
   * example by a Builder) do not reach this instance.
   */
  public VerifySerialNumberFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static VerifySerialNumberFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VerifySerialNumberFragmentArgs __result = new VerifySerialNumberFragmentArgs();
    // The class loader must be set before bundle.get, or the bundle cannot unmarshal the app's own
    // RemoteFactoryResetStates type.
    bundle.setClassLoader(VerifySerialNumberFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("remoteFactoryResetViewState")) {
      // Refuses to read the value unless the type can travel in a Bundle at all, since Bundle only
      // stores Parcelable or Serializable objects of this kind.
      if (!Parcelable.class.isAssignableFrom(RemoteFactoryResetStates.class)
          && !Serializable.class.isAssignableFrom(RemoteFactoryResetStates.class)) {
        throw new UnsupportedOperationException(RemoteFactoryResetStates.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      RemoteFactoryResetStates remoteFactoryResetViewState = (RemoteFactoryResetStates) bundle.get("remoteFactoryResetViewState");
      // A key that is present with a null value is rejected just like an absent key, so a
      // successfully built instance always holds a non-null state.
      if (remoteFactoryResetViewState == null) {
        throw new IllegalArgumentException("Argument \"remoteFactoryResetViewState\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("remoteFactoryResetViewState", remoteFactoryResetViewState);
    } else {
      throw new IllegalArgumentException("Required argument \"remoteFactoryResetViewState\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static VerifySerialNumberFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    VerifySerialNumberFragmentArgs __result = new VerifySerialNumberFragmentArgs();
    // Same contract as fromBundle: the key must be present and its value non-null, otherwise
    // IllegalArgumentException. No class loader step is needed here.
    if (savedStateHandle.contains("remoteFactoryResetViewState")) {
      RemoteFactoryResetStates remoteFactoryResetViewState = (RemoteFactoryResetStates) savedStateHandle.get("remoteFactoryResetViewState");
      if (remoteFactoryResetViewState == null) {
        throw new IllegalArgumentException("Argument \"remoteFactoryResetViewState\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("remoteFactoryResetViewState", remoteFactoryResetViewState);
    } else {
      throw new IllegalArgumentException("Required argument \"remoteFactoryResetViewState\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public RemoteFactoryResetStates getRemoteFactoryResetViewState() {
    // Returns null, not an exception, when the map has no entry, which can only happen for
    // instances made by the no-argument or map constructors.
    return (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An absent key yields an empty Bundle, and passing that Bundle to fromBundle would then throw
    // because the argument is required.
    if (arguments.containsKey("remoteFactoryResetViewState")) {
      RemoteFactoryResetStates remoteFactoryResetViewState = (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
      // The Parcelable branch is also taken for a null value, because Parcelable.class.cast(null)
      // succeeds whatever the type is. Only a non-null, non-Parcelable value falls through to the
      // Serializable check.
      if (Parcelable.class.isAssignableFrom(RemoteFactoryResetStates.class) || remoteFactoryResetViewState == null) {
        __result.putParcelable("remoteFactoryResetViewState", Parcelable.class.cast(remoteFactoryResetViewState));
      } else if (Serializable.class.isAssignableFrom(RemoteFactoryResetStates.class)) {
        __result.putSerializable("remoteFactoryResetViewState", Serializable.class.cast(remoteFactoryResetViewState));
      } else {
        throw new UnsupportedOperationException(RemoteFactoryResetStates.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("remoteFactoryResetViewState")) {
      RemoteFactoryResetStates remoteFactoryResetViewState = (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
      // Uses the same type-based choice as toBundle so that both outputs store the value in the
      // same form.
      if (Parcelable.class.isAssignableFrom(RemoteFactoryResetStates.class) || remoteFactoryResetViewState == null) {
        __result.set("remoteFactoryResetViewState", Parcelable.class.cast(remoteFactoryResetViewState));
      } else if (Serializable.class.isAssignableFrom(RemoteFactoryResetStates.class)) {
        __result.set("remoteFactoryResetViewState", Serializable.class.cast(remoteFactoryResetViewState));
      } else {
        throw new UnsupportedOperationException(RemoteFactoryResetStates.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    VerifySerialNumberFragmentArgs that = (VerifySerialNumberFragmentArgs) object;
    // Checks key presence first, so a map holding the key with a null value does not equal one
    // without the key, even though both getters return null.
    if (arguments.containsKey("remoteFactoryResetViewState") != that.arguments.containsKey("remoteFactoryResetViewState")) {
      return false;
    }
    if (getRemoteFactoryResetViewState() != null ? !getRemoteFactoryResetViewState().equals(that.getRemoteFactoryResetViewState()) : that.getRemoteFactoryResetViewState() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With one field the hash is 31 plus the value's hash, so a null or missing state hashes to 31
    // * 1 + 0 = 31.
    result = 31 * result + (getRemoteFactoryResetViewState() != null ? getRemoteFactoryResetViewState().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VerifySerialNumberFragmentArgs{"
        + "remoteFactoryResetViewState=" + getRemoteFactoryResetViewState()
        + "}";
  }

  /**
   * Mutable companion used to assemble or modify arguments before they are frozen into a
   * VerifySerialNumberFragmentArgs.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries into this builder's own map, so setters here leave the
     * original instance untouched.
     */
    public Builder(@NonNull VerifySerialNumberFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * The required state is taken in the constructor, so a builder made this way can never build
     * an instance without it.
     */
    public Builder(@NonNull RemoteFactoryResetStates remoteFactoryResetViewState) {
      if (remoteFactoryResetViewState == null) {
        throw new IllegalArgumentException("Argument \"remoteFactoryResetViewState\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteFactoryResetViewState", remoteFactoryResetViewState);
    }

    @NonNull
    public VerifySerialNumberFragmentArgs build() {
      // The constructor copies the map again, so changing the builder after build() does not
      // affect instances already built.
      VerifySerialNumberFragmentArgs result = new VerifySerialNumberFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setRemoteFactoryResetViewState(@NonNull RemoteFactoryResetStates remoteFactoryResetViewState) {
      if (remoteFactoryResetViewState == null) {
        throw new IllegalArgumentException("Argument \"remoteFactoryResetViewState\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteFactoryResetViewState", remoteFactoryResetViewState);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public RemoteFactoryResetStates getRemoteFactoryResetViewState() {
      return (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
    }
  }
}
