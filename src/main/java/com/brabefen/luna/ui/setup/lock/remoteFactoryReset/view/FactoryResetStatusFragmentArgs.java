/*
 * Holds the one required navigation argument remoteFactoryResetStatus, a
 * FactoryResetStatusResponse, for the factory-reset status screen. fromBundle,
 * fromSavedStateHandle and the Builder each fill the arguments map under the same string key and
 * throw IllegalArgumentException when the value is missing or null. toBundle and
 * toSavedStateHandle write that entry back out, while equals, hashCode and toString depend on it
 * alone.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetStatusResponse;

import java.io.Serializable;
import java.util.HashMap;

public class FactoryResetStatusFragmentArgs implements NavArgs {
  /**
   * Keyed by the literal "remoteFactoryResetStatus"; every reader and writer below must use
   * exactly this string or it will see no value.
   */
  @SuppressWarnings("unused")
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public FactoryResetStatusFragmentArgs() {
  }

  /**
   * putAll into this object's own map means the caller's map, often a Builder's, can keep changing
   * without affecting this instance.
   */
  @SuppressWarnings("unchecked")
  public FactoryResetStatusFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FactoryResetStatusFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FactoryResetStatusFragmentArgs __result = new FactoryResetStatusFragmentArgs();
    // Setting this class's loader first lets the bundle find the FactoryResetStatusResponse class
    // while unpacking the value.
    bundle.setClassLoader(FactoryResetStatusFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("remoteFactoryResetStatus")) {
      // The declared type, not the runtime value, is tested here; a type that is neither
      // Parcelable nor Serializable ends in UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(FactoryResetStatusResponse.class) || Serializable.class.isAssignableFrom(FactoryResetStatusResponse.class)) {
        FactoryResetStatusResponse remoteFactoryResetStatus = (FactoryResetStatusResponse) bundle.get("remoteFactoryResetStatus");
        // Present-but-null is treated as an error, so callers cannot clear the argument by storing
        // null.
        if (remoteFactoryResetStatus == null) {
          throw new IllegalArgumentException("Argument \"remoteFactoryResetStatus\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("remoteFactoryResetStatus", remoteFactoryResetStatus);
      } else {
        throw new UnsupportedOperationException(FactoryResetStatusResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"remoteFactoryResetStatus\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FactoryResetStatusFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FactoryResetStatusFragmentArgs __result = new FactoryResetStatusFragmentArgs();
    if (savedStateHandle.contains("remoteFactoryResetStatus")) {
      // The handle's stored value is taken as is, with no class loader or type check, unlike the
      // Bundle path.
      FactoryResetStatusResponse remoteFactoryResetStatus = savedStateHandle.get("remoteFactoryResetStatus");
      if (remoteFactoryResetStatus == null) {
        throw new IllegalArgumentException("Argument \"remoteFactoryResetStatus\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("remoteFactoryResetStatus", remoteFactoryResetStatus);
    } else {
      throw new IllegalArgumentException("Required argument \"remoteFactoryResetStatus\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public FactoryResetStatusResponse getRemoteFactoryResetStatus() {
    // Yields null if the key was never stored, such as after the no-argument constructor.
    return (FactoryResetStatusResponse) arguments.get("remoteFactoryResetStatus");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Nothing is written when the key is absent, giving an empty Bundle.
    if (arguments.containsKey("remoteFactoryResetStatus")) {
      FactoryResetStatusResponse remoteFactoryResetStatus = (FactoryResetStatusResponse) arguments.get("remoteFactoryResetStatus");
      // Parcelable wins over Serializable when both apply; a null value also lands here because a
      // cast of null never fails.
      if (Parcelable.class.isAssignableFrom(FactoryResetStatusResponse.class) || remoteFactoryResetStatus == null) {
        __result.putParcelable("remoteFactoryResetStatus", Parcelable.class.cast(remoteFactoryResetStatus));
      } else if (Serializable.class.isAssignableFrom(FactoryResetStatusResponse.class)) {
        __result.putSerializable("remoteFactoryResetStatus", Serializable.class.cast(remoteFactoryResetStatus));
      } else {
        throw new UnsupportedOperationException(FactoryResetStatusResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Follows the same branch order as toBundle but stores through SavedStateHandle.set.
    if (arguments.containsKey("remoteFactoryResetStatus")) {
      FactoryResetStatusResponse remoteFactoryResetStatus = (FactoryResetStatusResponse) arguments.get("remoteFactoryResetStatus");
      if (Parcelable.class.isAssignableFrom(FactoryResetStatusResponse.class) || remoteFactoryResetStatus == null) {
        __result.set("remoteFactoryResetStatus", Parcelable.class.cast(remoteFactoryResetStatus));
      } else if (Serializable.class.isAssignableFrom(FactoryResetStatusResponse.class)) {
        __result.set("remoteFactoryResetStatus", Serializable.class.cast(remoteFactoryResetStatus));
      } else {
        throw new UnsupportedOperationException(FactoryResetStatusResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    FactoryResetStatusFragmentArgs that = (FactoryResetStatusFragmentArgs) object;
    // A key stored on one side and absent on the other makes the objects unequal before any value
    // comparison.
    if (arguments.containsKey("remoteFactoryResetStatus") != that.arguments.containsKey("remoteFactoryResetStatus")) {
      return false;
    }
    if (getRemoteFactoryResetStatus() != null ? !getRemoteFactoryResetStatus().equals(that.getRemoteFactoryResetStatus()) : that.getRemoteFactoryResetStatus() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // For a response with hash h the result is 31 * 1 + h = 31 + h; with no response it is 31.
    result = 31 * result + (getRemoteFactoryResetStatus() != null ? getRemoteFactoryResetStatus().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "FactoryResetStatusFragmentArgs{"
        + "remoteFactoryResetStatus=" + getRemoteFactoryResetStatus()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    @SuppressWarnings("unused")
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FactoryResetStatusFragmentArgs original) {
      // Only the map is copied; the FactoryResetStatusResponse object stays shared between
      // original and builder.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FactoryResetStatusResponse remoteFactoryResetStatus) {
      if (remoteFactoryResetStatus == null) {
        throw new IllegalArgumentException("Argument \"remoteFactoryResetStatus\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteFactoryResetStatus", remoteFactoryResetStatus);
    }

    @NonNull
    public FactoryResetStatusFragmentArgs build() {
      // Because the constructor copies the map, each built object is a snapshot unaffected by
      // later setters.
      FactoryResetStatusFragmentArgs result = new FactoryResetStatusFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setRemoteFactoryResetStatus(
        @NonNull FactoryResetStatusResponse remoteFactoryResetStatus) {
      if (remoteFactoryResetStatus == null) {
        throw new IllegalArgumentException("Argument \"remoteFactoryResetStatus\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteFactoryResetStatus", remoteFactoryResetStatus);
      // Returning the builder allows chained calls before build.
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public FactoryResetStatusResponse getRemoteFactoryResetStatus() {
      return (FactoryResetStatusResponse) arguments.get("remoteFactoryResetStatus");
    }
  }
}
