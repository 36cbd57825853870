/*
 * Carries the single required navigation argument remoteFactoryResetViewState, a
 * RemoteFactoryResetStates value, for the current-user-owner screen. Values come in through
 * fromBundle, fromSavedStateHandle or the Builder, are kept in the arguments map under one string
 * key, and go out through toBundle or toSavedStateHandle. Those three entry paths reject a missing
 * key or a null value with IllegalArgumentException, so objects built through them always hold a
 * non-null state. equals, hashCode and toString look only at that one entry.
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

public class CurrentUserOwnerFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; the string "remoteFactoryResetViewState" must be spelled the
   * same in every method below, or reads come back null.
   */
  @SuppressWarnings("unused")
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public CurrentUserOwnerFragmentArgs() {
  }

  /**
   * Copies the entries into this object's own map, so later changes to argumentsMap, such as
   * further Builder setters, do not reach this instance.
   */
  @SuppressWarnings("unchecked")
  public CurrentUserOwnerFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CurrentUserOwnerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CurrentUserOwnerFragmentArgs __result = new CurrentUserOwnerFragmentArgs();
    // The class loader is set before reading so the bundle can resolve the
    // RemoteFactoryResetStates class when it unpacks the stored value.
    bundle.setClassLoader(CurrentUserOwnerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("remoteFactoryResetViewState")) {
      // Checked at run time on the declared type, not on the stored value; if
      // RemoteFactoryResetStates were neither Parcelable nor Serializable, the method would throw
      // UnsupportedOperationException even with the key present.
      if (Parcelable.class.isAssignableFrom(RemoteFactoryResetStates.class) || Serializable.class.isAssignableFrom(RemoteFactoryResetStates.class)) {
        RemoteFactoryResetStates remoteFactoryResetViewState = (RemoteFactoryResetStates) bundle.get("remoteFactoryResetViewState");
        // A key that is present but maps to null is rejected just like a missing key, only with a
        // different message.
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

  @NonNull
  @SuppressWarnings("unchecked")
  public static CurrentUserOwnerFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CurrentUserOwnerFragmentArgs __result = new CurrentUserOwnerFragmentArgs();
    if (savedStateHandle.contains("remoteFactoryResetViewState")) {
      // Unlike fromBundle, there is no class loader step and no type check here; the value is read
      // as it is already held by the handle.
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
    // Returns null when the key is absent, for example after the no-argument constructor.
    return (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An absent key yields an empty Bundle rather than an error.
    if (arguments.containsKey("remoteFactoryResetViewState")) {
      RemoteFactoryResetStates remoteFactoryResetViewState = (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
      // The Parcelable branch is tried first, so a type that is both Parcelable and Serializable
      // is written with putParcelable; a null value also takes this branch, since casting null
      // succeeds for any type.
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
    CurrentUserOwnerFragmentArgs that = (CurrentUserOwnerFragmentArgs) object;
    // Presence is compared first, so an object that stores the key never equals one that lacks it,
    // even when both getters return null.
    if (arguments.containsKey("remoteFactoryResetViewState") != that.arguments.containsKey("remoteFactoryResetViewState")) {
      return false;
    }
    if (getRemoteFactoryResetViewState() != null ? !getRemoteFactoryResetViewState().equals(that.getRemoteFactoryResetViewState()) : that.getRemoteFactoryResetViewState() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1 with a multiplier of 31, a null state hashes to 31 and a state with hash h
    // gives 31 + h, so equal args always give equal hashes.
    result = 31 * result + (getRemoteFactoryResetViewState() != null ? getRemoteFactoryResetViewState().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "CurrentUserOwnerFragmentArgs{"
        + "remoteFactoryResetViewState=" + getRemoteFactoryResetViewState()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    @SuppressWarnings("unused")
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CurrentUserOwnerFragmentArgs original) {
      // Copies only the map entries, so setters on this builder leave original unchanged; the
      // state object itself is shared, not copied.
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
    public CurrentUserOwnerFragmentArgs build() {
      // The constructor copies arguments, so a setter called after build does not change the
      // returned object, and build can be called repeatedly.
      CurrentUserOwnerFragmentArgs result = new CurrentUserOwnerFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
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
      return (RemoteFactoryResetStates) arguments.get("remoteFactoryResetViewState");
    }
  }
}
