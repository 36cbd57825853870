/*
 * Carries the one required navigation argument, a BridgeSetupType stored under the key
 * "bridgeSetupType", into and out of the choose-lock screen. The value lives in the arguments map.
 * fromBundle and fromSavedStateHandle fill that map from incoming state and throw if the key is
 * missing or its value is null. toBundle and toSavedStateHandle write the value back out. The
 * nested Builder creates or copies an instance and can change the type; build then copies the
 * builder's map into a new object.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType;

import java.io.Serializable;
import java.util.HashMap;

public class BridgeSetupChooseLockFragmentArgs implements NavArgs {
  /**
   * Holds at most the single "bridgeSetupType" entry; the getter, the converters, equals and
   * hashCode all read this map, so they always agree on the state.
   */
  public final HashMap arguments = new HashMap();

  public BridgeSetupChooseLockFragmentArgs() {
  }

  /**
   * Copies the entries with putAll, so later changes to the caller's map do not reach this
   * instance, though the value objects themselves are shared.
   */
  public BridgeSetupChooseLockFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BridgeSetupChooseLockFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BridgeSetupChooseLockFragmentArgs __result = new BridgeSetupChooseLockFragmentArgs();
    // The Bundle needs this class loader to rebuild an app-defined Parcelable or Serializable
    // class when it unparcels the value.
    bundle.setClassLoader(BridgeSetupChooseLockFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("bridgeSetupType")) {
      // A Java enum passes the Serializable test because every enum is Serializable, so only a
      // type that is none of these reaches the UnsupportedOperationException below.
      if (Parcelable.class.isAssignableFrom(BridgeSetupType.class) || Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
        BridgeSetupType bridgeSetupType = (BridgeSetupType) bundle.get("bridgeSetupType");
        // A key that is present but mapped to null is rejected like a missing key, so a returned
        // instance always holds a non-null type.
        if (bridgeSetupType == null) {
          throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("bridgeSetupType", bridgeSetupType);
      } else {
        throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"bridgeSetupType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BridgeSetupChooseLockFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BridgeSetupChooseLockFragmentArgs __result = new BridgeSetupChooseLockFragmentArgs();
    // Unlike fromBundle, this sets no class loader and does no type check; the object held by the
    // handle is cast directly.
    if (savedStateHandle.contains("bridgeSetupType")) {
      BridgeSetupType bridgeSetupType = (BridgeSetupType) savedStateHandle.get("bridgeSetupType");
      if (bridgeSetupType == null) {
        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bridgeSetupType", bridgeSetupType);
    } else {
      throw new IllegalArgumentException("Required argument \"bridgeSetupType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public BridgeSetupType getBridgeSetupType() {
    // Returns null when the map has no entry, as after the no-arg constructor, because nothing
    // here enforces the annotation.
    return (BridgeSetupType) arguments.get("bridgeSetupType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // With no entry in the map the Bundle comes back empty, and a later fromBundle on it throws
    // for the missing key.
    if (arguments.containsKey("bridgeSetupType")) {
      BridgeSetupType bridgeSetupType = (BridgeSetupType) arguments.get("bridgeSetupType");
      // Parcelable is tried first, so a type that is both Parcelable and Serializable goes through
      // putParcelable; a null value also takes this branch, and casting null succeeds.
      if (Parcelable.class.isAssignableFrom(BridgeSetupType.class) || bridgeSetupType == null) {
        __result.putParcelable("bridgeSetupType", Parcelable.class.cast(bridgeSetupType));
      } else if (Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
        __result.putSerializable("bridgeSetupType", Serializable.class.cast(bridgeSetupType));
      } else {
        throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("bridgeSetupType")) {
      BridgeSetupType bridgeSetupType = (BridgeSetupType) arguments.get("bridgeSetupType");
      if (Parcelable.class.isAssignableFrom(BridgeSetupType.class) || bridgeSetupType == null) {
        // Uses the same branch order as toBundle, so both outputs store the value under the same
        // key, where fromSavedStateHandle can read it back.
        __result.set("bridgeSetupType", Parcelable.class.cast(bridgeSetupType));
      } else if (Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
        __result.set("bridgeSetupType", Serializable.class.cast(bridgeSetupType));
      } else {
        throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    BridgeSetupChooseLockFragmentArgs that = (BridgeSetupChooseLockFragmentArgs) object;
    // Compares presence first, so an instance with no entry is not equal to one whose entry maps
    // to null, although both getters would return null.
    if (arguments.containsKey("bridgeSetupType") != that.arguments.containsKey("bridgeSetupType")) {
      return false;
    }
    if (getBridgeSetupType() != null ? !getBridgeSetupType().equals(that.getBridgeSetupType()) : that.getBridgeSetupType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds in one field from a start of 1: a type whose hashCode is 5 gives 31 * 1 + 5 = 36, and
    // no value gives 31, which stays consistent with equals.
    result = 31 * result + (getBridgeSetupType() != null ? getBridgeSetupType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BridgeSetupChooseLockFragmentArgs{"
        + "bridgeSetupType=" + getBridgeSetupType()
        +  "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so edits made through this builder leave the original
     * untouched.
     */
    public Builder(@NonNull BridgeSetupChooseLockFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull BridgeSetupType bridgeSetupType) {
      // Rejects null up front, so a builder created this way always starts with a usable type.
      if (bridgeSetupType == null) {
        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bridgeSetupType", bridgeSetupType);
    }

    @NonNull
    public BridgeSetupChooseLockFragmentArgs build() {
      // The args constructor copies this map, so editing the builder and building again does not
      // change instances already built.
      BridgeSetupChooseLockFragmentArgs result = new BridgeSetupChooseLockFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setBridgeSetupType(@NonNull BridgeSetupType bridgeSetupType) {
      if (bridgeSetupType == null) {
        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bridgeSetupType", bridgeSetupType);
      // Returns the same builder so setter calls can be chained before build.
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public BridgeSetupType getBridgeSetupType() {
      return (BridgeSetupType) arguments.get("bridgeSetupType");
    }
  }
}
