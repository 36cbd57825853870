/*
 * Wraps the one required bridgeSetupType navigation argument for the register screen in a raw
 * HashMap keyed by "bridgeSetupType". fromBundle and fromSavedStateHandle rebuild it on the screen
 * side and throw if the value is missing or null. Builder assembles it when navigating. toBundle
 * and toSavedStateHandle write the key back, and equals, hashCode and toString use only that
 * value.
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

public class BridgeSetupRegisterFragmentArgs implements NavArgs {
  /**
   * Holds at most the key "bridgeSetupType" and backs every accessor. Because it is public, direct
   * writes avoid the null checks done in the factories and Builder.
   */
  public final HashMap arguments = new HashMap();

  public BridgeSetupRegisterFragmentArgs() {
  }

  /**
   * Puts copies of the given entries into this instance's own map, so later edits to the source
   * map, such as more Builder setter calls, are not seen here.
   */
  @SuppressWarnings("unchecked")
  public BridgeSetupRegisterFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BridgeSetupRegisterFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BridgeSetupRegisterFragmentArgs __result = new BridgeSetupRegisterFragmentArgs();
    // Applied before any read so that a parcelled BridgeSetupType is unmarshalled using the app's
    // class loader.
    bundle.setClassLoader(BridgeSetupRegisterFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("bridgeSetupType")) {
      // Looks at the declared type, not the value, and runs before the read. It throws only if
      // BridgeSetupType is neither Parcelable nor Serializable, and an enum is Serializable.
      if (!Parcelable.class.isAssignableFrom(BridgeSetupType.class) && !Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
        throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      BridgeSetupType bridgeSetupType;
      bridgeSetupType = (BridgeSetupType) bundle.get("bridgeSetupType");
      // Null under a present key is treated like a missing key, so a returned instance is never
      // empty.
      if (bridgeSetupType == null) {
        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bridgeSetupType", bridgeSetupType);
    } else {
      throw new IllegalArgumentException("Required argument \"bridgeSetupType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BridgeSetupRegisterFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BridgeSetupRegisterFragmentArgs __result = new BridgeSetupRegisterFragmentArgs();
    // Applies the fromBundle rules without a class loader step or type check. The generic get is
    // narrowed to BridgeSetupType at the assignment.
    if (savedStateHandle.contains("bridgeSetupType")) {
      BridgeSetupType bridgeSetupType;
      bridgeSetupType = savedStateHandle.get("bridgeSetupType");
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
    return (BridgeSetupType) arguments.get("bridgeSetupType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("bridgeSetupType")) {
      BridgeSetupType bridgeSetupType = (BridgeSetupType) arguments.get("bridgeSetupType");
      // Parcelable is chosen first when implemented, and a null value also takes this path because
      // casting null succeeds. A Serializable type such as an enum falls to putSerializable. An
      // absent key yields an empty Bundle.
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
        // Uses the same branching as toBundle but writes the value with set under the same key,
        // ready for fromSavedStateHandle.
        __result.set("bridgeSetupType", Parcelable.class.cast(bridgeSetupType));
      } else if (Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
        __result.set("bridgeSetupType", Serializable.class.cast(bridgeSetupType));
      } else {
        throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    BridgeSetupRegisterFragmentArgs that = (BridgeSetupRegisterFragmentArgs) object;
    // A key held by only one instance makes them unequal without comparing values.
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
    // Seeded with 1, so the result is 31 plus the value's hash code, or 31 alone when the value is
    // null.
    result = 31 * result + (getBridgeSetupType() != null ? getBridgeSetupType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BridgeSetupRegisterFragmentArgs{"
        + "bridgeSetupType=" + getBridgeSetupType()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("unchecked")
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull BridgeSetupRegisterFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull BridgeSetupType bridgeSetupType) {
      // Explicit check because @NonNull does not reject null at run time.
      if (bridgeSetupType == null) {
        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bridgeSetupType", bridgeSetupType);
    }

    @NonNull
    public BridgeSetupRegisterFragmentArgs build() {
      // The constructor takes a copy of the map, so each build gives its own instance that later
      // setter calls leave unchanged.
      BridgeSetupRegisterFragmentArgs result = new BridgeSetupRegisterFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setBridgeSetupType(@NonNull BridgeSetupType bridgeSetupType) {
      if (bridgeSetupType == null) {
        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
      }
      // Overwrites any previous value and returns this builder so calls chain.
      this.arguments.put("bridgeSetupType", bridgeSetupType);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public BridgeSetupType getBridgeSetupType() {
      return (BridgeSetupType) arguments.get("bridgeSetupType");
    }
  }
}
