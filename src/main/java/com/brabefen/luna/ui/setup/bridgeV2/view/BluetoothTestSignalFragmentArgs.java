/*
 * Carries the one required navigation argument, bridgeSetupType, for BluetoothTestSignalFragment,
 * stored in a raw map under that string key. Instances come from fromBundle or
 * fromSavedStateHandle, which both reject a missing or null value, or from the Builder, which
 * rejects null. toBundle and toSavedStateHandle write the value back, choosing Parcelable or
 * Serializable storage from the type of BridgeSetupType. equals, hashCode and toString all read
 * the value through getBridgeSetupType.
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

public class BluetoothTestSignalFragmentArgs implements NavArgs {
  /**
   * Holds at most the single key bridgeSetupType. An instance made with the no-argument
   * constructor has an empty map, so getBridgeSetupType returns null despite its NonNull mark.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public BluetoothTestSignalFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public BluetoothTestSignalFragmentArgs(HashMap argumentsMap) {
    // The entries are copied, so later changes to the caller's map do not reach this instance; no
    // key or null check is made here.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static BluetoothTestSignalFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BluetoothTestSignalFragmentArgs __result = new BluetoothTestSignalFragmentArgs();
    // Setting the class loader lets the bundle unmarshal a Parcelable or Serializable value of the
    // app's BridgeSetupType class.
    bundle.setClassLoader(BluetoothTestSignalFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("bridgeSetupType")) {
      // This guard checks the declared type, not the stored value; an enum passes because every
      // Java enum is Serializable.
      if (!Parcelable.class.isAssignableFrom(BridgeSetupType.class) && !Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
        throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      BridgeSetupType bridgeSetupType = (BridgeSetupType) bundle.get("bridgeSetupType");
      if (bridgeSetupType == null) {
        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bridgeSetupType", bridgeSetupType);
    } else {
      // A bundle without the key is an error, because the argument is required and has no default
      // to fall back on.
      throw new IllegalArgumentException("Required argument \"bridgeSetupType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BluetoothTestSignalFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BluetoothTestSignalFragmentArgs __result = new BluetoothTestSignalFragmentArgs();
    // Unlike fromBundle, this path sets no class loader and does no type check; it relies on the
    // handle already holding typed values.
    if (savedStateHandle.contains("bridgeSetupType")) {
      BridgeSetupType bridgeSetupType = savedStateHandle.get("bridgeSetupType");
      if (bridgeSetupType == null) {
        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bridgeSetupType", bridgeSetupType);
    } else {
      throw new IllegalArgumentException("Required argument \"bridgeSetupType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings({ "unchecked", "SuspiciousMethodCall" })
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    BluetoothTestSignalFragmentArgs that = (BluetoothTestSignalFragmentArgs) object;
    // Presence is compared first, so an empty instance is never equal to one that holds the key,
    // even though both could report a null value below.
    if (arguments.containsKey("bridgeSetupType") != that.arguments.containsKey("bridgeSetupType")) {
      return false;
    }
    // A null value on both sides counts as equal; otherwise the values' own equals decides.
    if (getBridgeSetupType() != null ? !getBridgeSetupType().equals(that.getBridgeSetupType()) : that.getBridgeSetupType() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public BridgeSetupType getBridgeSetupType() {
    return (BridgeSetupType) arguments.get("bridgeSetupType");
  }

  @SuppressWarnings({ "unchecked", "SuspiciousMethodCall" })
  @Override
  public int hashCode() {
    int result = 1;
    // The result is 31 plus the value's hash, for example 36 for a value whose hash is 5, or 31
    // for null, which matches equals on the value.
    result = 31 * result + ((getBridgeSetupType() != null ? getBridgeSetupType().hashCode() : 0));
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // If the key is absent, an empty bundle is returned and no error is raised.
    if (arguments.containsKey("bridgeSetupType")) {
      BridgeSetupType bridgeSetupType = (BridgeSetupType) arguments.get("bridgeSetupType");
      // A null value also takes the Parcelable branch, since casting null succeeds for any type
      // and a null entry can be stored that way.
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
        // The same type test as toBundle picks how the value is placed into the new handle.
        __result.set("bridgeSetupType", Parcelable.class.cast(bridgeSetupType));
      } else if (Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
        __result.set("bridgeSetupType", Serializable.class.cast(bridgeSetupType));
      } else {
        throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @NonNull
  @Override
  public String toString() {
    return "BluetoothTestSignalFragmentArgs{"
        + "bridgeSetupType=" + getBridgeSetupType()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    @SuppressWarnings("unchecked")
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull BluetoothTestSignalFragmentArgs original) {
      // Only the map entries are copied, so the Builder can change its own map without touching
      // original, while the BridgeSetupType value itself is shared.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull BridgeSetupType bridgeSetupType) {
      // The null check runs despite the NonNull mark, so a Builder always starts with a non-null
      // value.
      if (bridgeSetupType == null) {
        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bridgeSetupType", bridgeSetupType);
    }

    @NonNull
    public BluetoothTestSignalFragmentArgs build() {
      // The constructor copies this map, so later setter calls on the Builder do not change
      // arguments that were already built.
      BluetoothTestSignalFragmentArgs result = new BluetoothTestSignalFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setBridgeSetupType(@NonNull BridgeSetupType bridgeSetupType) {
      // The setter keeps the same non-null rule as the constructor, so a Builder can never hold a
      // null value.
      if (bridgeSetupType == null) {
        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bridgeSetupType", bridgeSetupType);
      return this;
    }

    @SuppressWarnings({ "unchecked", "GetterOnBuilder" })
    @NonNull
    public BridgeSetupType getBridgeSetupType() {
      return (BridgeSetupType) arguments.get("bridgeSetupType");
    }
  }
}
