/*
 * Holds one required, non-null RemoteFactoryResetStates navigation argument under the key
 * remoteFactoryResetViewState in a raw map. fromBundle and fromSavedStateHandle check the key and
 * value before filling a new instance, and toBundle and toSavedStateHandle write the value back in
 * Parcelable or Serializable form. Builder collects the value, and build copies its map into a new
 * instance.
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

public class SendResetRequestFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; empty after the no-argument constructor, in which case the
   * getter returns null despite its annotation.
   */
  public final HashMap arguments = new HashMap();

  public SendResetRequestFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public SendResetRequestFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries into this instance's own map, so later changes to argumentsMap do
    // not reach it, though the value objects are shared.
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SendResetRequestFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SendResetRequestFragmentArgs __result = new SendResetRequestFragmentArgs();
    // The class loader is set before any get, so a Parcelable or Serializable value of an app
    // class can be read back.
    bundle.setClassLoader(SendResetRequestFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("remoteFactoryResetViewState")) {
      // Checks the declared class, not the value; a type that is neither Parcelable nor
      // Serializable fails here even when the key is present.
      if (Parcelable.class.isAssignableFrom(RemoteFactoryResetStates.class) || Serializable.class.isAssignableFrom(RemoteFactoryResetStates.class)) {
        // A value stored under this key with another type fails this cast with ClassCastException.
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
  public static SendResetRequestFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SendResetRequestFragmentArgs __result = new SendResetRequestFragmentArgs();
    if (savedStateHandle.contains("remoteFactoryResetViewState")) {
      // There is no Parcelable or Serializable check here; the generic get is cast to
      // RemoteFactoryResetStates at this assignment, so a value of another type throws
      // ClassCastException.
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
    // An instance without the key gives an empty bundle rather than an error, so passing that
    // bundle to fromBundle throws the missing-argument IllegalArgumentException.
    if (arguments.containsKey("remoteFactoryResetViewState")) {
      RemoteFactoryResetStates remoteFactoryResetViewState = (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
      // A null value also takes this branch, since Parcelable.class.cast(null) returns null
      // without throwing.
      if (Parcelable.class.isAssignableFrom(RemoteFactoryResetStates.class) || remoteFactoryResetViewState == null) {
        __result.putParcelable("remoteFactoryResetViewState", Parcelable.class.cast(remoteFactoryResetViewState));
      } else if (Serializable.class.isAssignableFrom(RemoteFactoryResetStates.class)) {
        // Reached only for a non-null value whose type is Serializable but not Parcelable; every
        // enum type is Serializable and would land here.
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
      // Same branch order as toBundle, with either branch passing the value to set under the same
      // key.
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
    SendResetRequestFragmentArgs that = (SendResetRequestFragmentArgs) object;
    // Instances differ when only one holds the key, even if the other maps it to null.
    if (arguments.containsKey("remoteFactoryResetViewState") != that.arguments.containsKey("remoteFactoryResetViewState")) {
      return false;
    }
    // Values are compared with equals through the getter; two instances without the key are equal.
    if (getRemoteFactoryResetViewState() != null ? !getRemoteFactoryResetViewState().equals(that.getRemoteFactoryResetViewState()) : that.getRemoteFactoryResetViewState() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a value whose hashCode is h the result is 31 * 1 + h = 31 + h; an empty instance hashes
    // to 31.
    result = 31 * result + (getRemoteFactoryResetViewState() != null ? getRemoteFactoryResetViewState().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SendResetRequestFragmentArgs{"
        + "remoteFactoryResetViewState=" + getRemoteFactoryResetViewState()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of the original's map, so setters on this builder leave the original
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull SendResetRequestFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull RemoteFactoryResetStates remoteFactoryResetViewState) {
      if (remoteFactoryResetViewState == null) {
        throw new IllegalArgumentException("Argument \"remoteFactoryResetViewState\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteFactoryResetViewState", remoteFactoryResetViewState);
    }

    @NonNull
    public SendResetRequestFragmentArgs build() {
      // The constructor copies this map, so later setter calls on the builder do not alter args
      // already built.
      SendResetRequestFragmentArgs result = new SendResetRequestFragmentArgs(arguments);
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

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public RemoteFactoryResetStates getRemoteFactoryResetViewState() {
      // Reads the builder's current map; null only if the builder was copied from args lacking the
      // key.
      return (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
    }
  }
}
