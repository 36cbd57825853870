/*
 * Carries a single required RemoteFactoryResetStates navigation argument, keyed
 * remoteFactoryResetViewState, in a raw map. The two from methods validate a bundle or
 * SavedStateHandle and fill a fresh instance; the two to methods write the value back out, and
 * Builder assembles values into its own map before build copies it.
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

public class SerialNumberNotMatchedFragmentArgs implements NavArgs {
  /**
   * Every accessor reads this map; it stays empty after the no-argument constructor, and then the
   * getter yields null.
   */
  public final HashMap arguments = new HashMap();

  public SerialNumberNotMatchedFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public SerialNumberNotMatchedFragmentArgs(HashMap argumentsMap) {
    // The entries are copied into a new map, so the caller's map and this instance can change
    // independently, though they share the value objects.
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SerialNumberNotMatchedFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SerialNumberNotMatchedFragmentArgs __result = new SerialNumberNotMatchedFragmentArgs();
    // Setting this class's loader first lets the bundle find app classes when it unmarshals a
    // Parcelable or Serializable value.
    bundle.setClassLoader(SerialNumberNotMatchedFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("remoteFactoryResetViewState")) {
      // Decided by the declared type alone: if RemoteFactoryResetStates were neither Parcelable
      // nor Serializable, every bundle holding the key would be rejected with
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(RemoteFactoryResetStates.class) || Serializable.class.isAssignableFrom(RemoteFactoryResetStates.class)) {
        // An entry of a different type under this key throws ClassCastException on this cast.
        RemoteFactoryResetStates remoteFactoryResetViewState = (RemoteFactoryResetStates) bundle.get("remoteFactoryResetViewState");
        if (remoteFactoryResetViewState == null) {
          throw new IllegalArgumentException("Argument \"remoteFactoryResetViewState\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("remoteFactoryResetViewState", remoteFactoryResetViewState);
      } else {
        throw new UnsupportedOperationException(RemoteFactoryResetStates.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"remoteFactoryResetViewState\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SerialNumberNotMatchedFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SerialNumberNotMatchedFragmentArgs __result = new SerialNumberNotMatchedFragmentArgs();
    if (savedStateHandle.contains("remoteFactoryResetViewState")) {
      // The typed get is cast to RemoteFactoryResetStates at this assignment, so a wrongly typed
      // entry throws ClassCastException; unlike fromBundle there is no Parcelable or Serializable
      // check.
      RemoteFactoryResetStates remoteFactoryResetViewState = savedStateHandle.get("remoteFactoryResetViewState");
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
    return (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // A missing key means an empty bundle, not an exception; feeding that bundle to fromBundle
    // then fails with the missing-argument error.
    if (arguments.containsKey("remoteFactoryResetViewState")) {
      RemoteFactoryResetStates remoteFactoryResetViewState = (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
      // Parcelable types, and a null value of any type, are written with putParcelable; casting
      // null with Class.cast returns null without throwing.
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
      // The branches follow toBundle's order, and each passes the value to set under the same key.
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

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SerialNumberNotMatchedFragmentArgs that = (SerialNumberNotMatchedFragmentArgs) object;
    // An instance holding the key mapped to null is not equal to one without the key, although
    // both getters return null.
    if (arguments.containsKey("remoteFactoryResetViewState") != that.arguments.containsKey("remoteFactoryResetViewState")) {
      return false;
    }
    // Otherwise equality follows the value's own equals, with two nulls counted as equal.
    if (getRemoteFactoryResetViewState() != null ? !getRemoteFactoryResetViewState().equals(that.getRemoteFactoryResetViewState()) : that.getRemoteFactoryResetViewState() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For example, a value with hashCode 7 gives 31 * 1 + 7 = 38; no value gives 31.
    result = 31 * result + (getRemoteFactoryResetViewState() != null ? getRemoteFactoryResetViewState().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SerialNumberNotMatchedFragmentArgs{"
        + "remoteFactoryResetViewState=" + getRemoteFactoryResetViewState()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SerialNumberNotMatchedFragmentArgs original) {
      // Copies the original's entries, so changes made through this builder never reach the
      // original args.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull RemoteFactoryResetStates remoteFactoryResetViewState) {
      // Rejects null explicitly, since @NonNull is not enforced at run time.
      if (remoteFactoryResetViewState == null) {
        throw new IllegalArgumentException("Argument \"remoteFactoryResetViewState\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteFactoryResetViewState", remoteFactoryResetViewState);
    }

    @NonNull
    public SerialNumberNotMatchedFragmentArgs build() {
      // The args constructor copies the builder's map, so one builder can produce several
      // independent args.
      SerialNumberNotMatchedFragmentArgs result = new SerialNumberNotMatchedFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setRemoteFactoryResetViewState(
        @NonNull RemoteFactoryResetStates remoteFactoryResetViewState) {
      if (remoteFactoryResetViewState == null) {
        throw new IllegalArgumentException("Argument \"remoteFactoryResetViewState\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteFactoryResetViewState", remoteFactoryResetViewState);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public RemoteFactoryResetStates getRemoteFactoryResetViewState() {
      // Can be null only when the builder copied args that lacked the key.
      return (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
    }
  }
}
