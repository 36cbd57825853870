/*
 * Carries the single required navigation argument for the Wi-Fi credential screen, a
 * ConnectedDevice under the key "installDeviceType". An instance comes from Builder, or is rebuilt
 * from a Bundle or SavedStateHandle by the static from methods, which reject a missing or null
 * value. toBundle and toSavedStateHandle write the value back out under the same key. All state
 * lives in the arguments map, so the getter, equals and hashCode all read from it.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import java.io.Serializable;
import java.util.HashMap;

public class GetWifiCredentialFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; it is public and mutable, and entries put into it
   * directly are not checked for null.
   */
  public final HashMap arguments = new HashMap();

  public GetWifiCredentialFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public GetWifiCredentialFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so later changes to argumentsMap, such as
    // from a reused Builder, do not alter these arguments.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static GetWifiCredentialFragmentArgs fromBundle(@NonNull Bundle bundle) {
    GetWifiCredentialFragmentArgs __result = new GetWifiCredentialFragmentArgs();
    // The class loader is set before any read so the Bundle can unmarshal the app's
    // ConnectedDevice class.
    bundle.setClassLoader(GetWifiCredentialFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("installDeviceType")) {
      // This is decided by the declared class, not the stored object, so every call takes the same
      // branch.
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        ConnectedDevice installDeviceType = (ConnectedDevice) bundle.get("installDeviceType");
        // A key that is present but maps to null is rejected like a missing key, which keeps
        // getInstallDeviceType non-null for instances built here.
        if (installDeviceType == null) {
          throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("installDeviceType", installDeviceType);
      } else {
        throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"installDeviceType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static GetWifiCredentialFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    GetWifiCredentialFragmentArgs __result = new GetWifiCredentialFragmentArgs();
    // Unlike fromBundle, no class loader is set here; the value is cast to ConnectedDevice on
    // assignment, so a value of another type fails with ClassCastException.
    if (savedStateHandle.contains("installDeviceType")) {
      ConnectedDevice installDeviceType = savedStateHandle.get("installDeviceType");
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("installDeviceType", installDeviceType);
    } else {
      throw new IllegalArgumentException("Required argument \"installDeviceType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ConnectedDevice getInstallDeviceType() {
    // Returns null only when the map lacks the key, as in an instance made with the no-argument
    // constructor.
    return (ConnectedDevice) arguments.get("installDeviceType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An absent key writes nothing, so passing the resulting Bundle to fromBundle would throw for
    // the missing argument.
    if (arguments.containsKey("installDeviceType")) {
      ConnectedDevice installDeviceType = (ConnectedDevice) arguments.get("installDeviceType");
      // Parcelable is preferred when ConnectedDevice implements it; a null value also takes this
      // branch because Class.cast(null) returns null, so an explicit null entry is stored.
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || installDeviceType == null) {
        __result.putParcelable("installDeviceType", Parcelable.class.cast(installDeviceType));
      } else if (Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        __result.putSerializable("installDeviceType", Serializable.class.cast(installDeviceType));
      } else {
        throw new UnsupportedOperationException(ConnectedDevice.class.getName()  + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("installDeviceType")) {
      ConnectedDevice installDeviceType = (ConnectedDevice) arguments.get("installDeviceType");
      // Uses the same branch order as toBundle, but stores the value in the handle instead of a
      // Bundle.
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || installDeviceType == null) {
        __result.set("installDeviceType", Parcelable.class.cast(installDeviceType));
      } else if (Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        __result.set("installDeviceType", Serializable.class.cast(installDeviceType));
      } else {
        throw new UnsupportedOperationException(ConnectedDevice.class.getName()  + " must implement Parcelable or Serializable or must be an Enum.");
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
    GetWifiCredentialFragmentArgs that = (GetWifiCredentialFragmentArgs)object;
    // Key presence is compared first, so an instance holding the key mapped to null differs from
    // one lacking the key, even though the getter returns null for both.
    if (arguments.containsKey("installDeviceType") != that.arguments.containsKey("installDeviceType")) {
      return false;
    }
    if (getInstallDeviceType() != null ? !getInstallDeviceType().equals(that.getInstallDeviceType()) : that.getInstallDeviceType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: with no device the hash is 31*1 + 0 = 31; with a device whose hash is 5 it is 36.
    result = 31 * result + (getInstallDeviceType() != null ? getInstallDeviceType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GetWifiCredentialFragmentArgs{"
        + "installDeviceType=" + getInstallDeviceType()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull GetWifiCredentialFragmentArgs original) {
      // Copies the original's entries so that edits through this Builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull ConnectedDevice installDeviceType) {
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", installDeviceType);
    }

    @NonNull
    public GetWifiCredentialFragmentArgs build() {
      // The constructor copies the map, so this Builder can keep being changed and reused after
      // build.
      GetWifiCredentialFragmentArgs result = new GetWifiCredentialFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setInstallDeviceType(@NonNull ConnectedDevice installDeviceType) {
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", installDeviceType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ConnectedDevice getInstallDeviceType() {
      return (ConnectedDevice) arguments.get("installDeviceType");
    }
  }
}
