/*
 * Holds the arguments for sending Wi-Fi credentials in a string-keyed map: a ConnectedDevice under
 * "installDeviceType", a network name under "network_name" and a nullable password under
 * "network_password". fromBundle and fromSavedStateHandle require all three keys, and they reject
 * a null device or name but accept a null password. toBundle and toSavedStateHandle write back
 * each key that is present, nulls included, so a null password survives a round trip. Builder
 * stages values and build() copies them into a new instance. equals tells an absent key apart from
 * one mapped to null.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import java.io.Serializable;
import java.util.HashMap;

public class SendWifiCredentialFragmentArgs implements NavArgs {
  /**
   * A raw map keyed by the three argument names. It is empty after the no-argument constructor.
   */
  @SuppressWarnings("unchecked")
  public final HashMap arguments = new HashMap();

  public SendWifiCredentialFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public SendWifiCredentialFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SendWifiCredentialFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SendWifiCredentialFragmentArgs __result = new SendWifiCredentialFragmentArgs();
    // Needed so that get below can unmarshal the app's ConnectedDevice class from the Bundle.
    bundle.setClassLoader(SendWifiCredentialFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("installDeviceType")) {
      // The type check runs only when the key exists. A missing key fails instead with the
      // IllegalArgumentException further down.
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        ConnectedDevice installDeviceType = (ConnectedDevice) bundle.get("installDeviceType");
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
    if (bundle.containsKey("network_name")) {
      String networkName;
      // getString returns null for a stored null and also for a value that is not a String, and
      // either case is rejected just below.
      networkName = bundle.getString("network_name");
      if (networkName == null) {
        throw new IllegalArgumentException("Argument \"network_name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("network_name", networkName);
    } else {
      throw new IllegalArgumentException("Required argument \"network_name\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("network_password")) {
      String networkPassword;
      // The key is required but its value may be null, and a null is stored as a mapping so the
      // key stays present.
      networkPassword = bundle.getString("network_password");
      __result.arguments.put("network_password", networkPassword);
    } else {
      throw new IllegalArgumentException("Required argument \"network_password\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SendWifiCredentialFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SendWifiCredentialFragmentArgs __result = new SendWifiCredentialFragmentArgs();
    if (savedStateHandle.contains("installDeviceType")) {
      ConnectedDevice installDeviceType;
      // The generic get is cast on assignment, so a value of another type throws
      // ClassCastException here.
      installDeviceType = savedStateHandle.get("installDeviceType");
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("installDeviceType", installDeviceType);
    } else {
      throw new IllegalArgumentException("Required argument \"installDeviceType\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("network_name")) {
      String networkName;
      networkName = savedStateHandle.get("network_name");
      if (networkName == null) {
        throw new IllegalArgumentException("Argument \"network_name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("network_name", networkName);
    } else {
      throw new IllegalArgumentException("Required argument \"network_name\" is missing and does not have an android:defaultValue");
    }
    // Same rule as in fromBundle: the key must exist, but a null password is kept.
    if (savedStateHandle.contains("network_password")) {
      String networkPassword;
      networkPassword = savedStateHandle.get("network_password");
      __result.arguments.put("network_password", networkPassword);
    } else {
      throw new IllegalArgumentException("Required argument \"network_password\" is missing and does not have an android:defaultValue");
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
    SendWifiCredentialFragmentArgs that = (SendWifiCredentialFragmentArgs) object;
    // Checking presence separately means a missing password key and a password key mapped to null
    // make two instances unequal.
    if (arguments.containsKey("installDeviceType") != that.arguments.containsKey("installDeviceType")) {
      return false;
    }
    // A null-safe comparison: two nulls match, and a null never matches a non-null value.
    if (getInstallDeviceType() != null ? !getInstallDeviceType().equals(that.getInstallDeviceType()) : that.getInstallDeviceType() != null) {
      return false;
    }
    if (arguments.containsKey("network_name") != that.arguments.containsKey("network_name")) {
      return false;
    }
    if (getNetworkName() != null ? !getNetworkName().equals(that.getNetworkName()) : that.getNetworkName() != null) {
      return false;
    }
    if (arguments.containsKey("network_password") != that.arguments.containsKey("network_password")) {
      return false;
    }
    if (getNetworkPassword() != null ? !getNetworkPassword().equals(that.getNetworkPassword()) : that.getNetworkPassword() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    // Each absent or null value adds 0, so a map with all three values null gives 1, then 31, then
    // 961, then 29791. An absent password and a null password hash alike even though equals tells
    // them apart.
    int result = 1;
    result = 31 * result + (getInstallDeviceType() != null ? getInstallDeviceType().hashCode() : 0);
    result = 31 * result + (getNetworkName() != null ? getNetworkName().hashCode() : 0);
    result = 31 * result + (getNetworkPassword() != null ? getNetworkPassword().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ConnectedDevice getInstallDeviceType() {
    // Returns null when the key is absent, as after the no-argument constructor.
    return (ConnectedDevice) arguments.get("installDeviceType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getNetworkName() {
    return (String) arguments.get("network_name");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getNetworkPassword() {
    // A null result can mean either an absent key or a stored null. arguments.containsKey tells
    // the two apart.
    return (String) arguments.get("network_password");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("installDeviceType")) {
      ConnectedDevice installDeviceType = (ConnectedDevice) arguments.get("installDeviceType");
      // Class.cast(null) returns null, so a null device is written through putParcelable and the
      // key stays present.
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || installDeviceType == null) {
        __result.putParcelable("installDeviceType", Parcelable.class.cast(installDeviceType));
      } else if (Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        __result.putSerializable("installDeviceType", Serializable.class.cast(installDeviceType));
      } else {
        throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("network_name")) {
      String networkName = (String) arguments.get("network_name");
      // putString accepts null and still records the key, which lets fromBundle later find
      // "network_password" even when it holds null.
      __result.putString("network_name", networkName);
    }
    if (arguments.containsKey("network_password")) {
      String networkPassword = (String) arguments.get("network_password");
      __result.putString("network_password", networkPassword);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, but stores each value with SavedStateHandle.set.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("installDeviceType")) {
      ConnectedDevice installDeviceType = (ConnectedDevice) arguments.get("installDeviceType");
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || installDeviceType == null) {
        __result.set("installDeviceType", Parcelable.class.cast(installDeviceType));
      } else if (Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        __result.set("installDeviceType", Serializable.class.cast(installDeviceType));
      } else {
        throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("network_name")) {
      String networkName = (String) arguments.get("network_name");
      __result.set("network_name", networkName);
    }
    if (arguments.containsKey("network_password")) {
      String networkPassword = (String) arguments.get("network_password");
      __result.set("network_password", networkPassword);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    // String concatenation prints a null value as the text null, so this does not throw on an
    // empty map.
    return "SendWifiCredentialFragmentArgs{"
        + "installDeviceType=" + getInstallDeviceType()
        + ", networkName=" + getNetworkName()
        + ", networkPassword=" + getNetworkPassword()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    @SuppressWarnings("unchecked")
    public final HashMap arguments = new HashMap();

    /**
     * Copies the mappings, so the setters leave the original arguments unchanged.
     */
    public Builder(@NonNull SendWifiCredentialFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Always stores all three keys, the password even when it is null, so the built arguments pass
     * fromBundle after a round trip through toBundle.
     */
    public Builder(@NonNull ConnectedDevice installDeviceType, @NonNull String networkName,
        @Nullable String networkPassword) {
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", installDeviceType);
      if (networkName == null) {
        throw new IllegalArgumentException("Argument \"network_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("network_name", networkName);
      this.arguments.put("network_password", networkPassword);
    }

    @NonNull
    public SendWifiCredentialFragmentArgs build() {
      // The constructor copies the map, so this builder may be changed and built again without
      // affecting the returned instance.
      SendWifiCredentialFragmentArgs result = new SendWifiCredentialFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setInstallDeviceType(@NonNull ConnectedDevice installDeviceType) {
      // Keeps the non-null device rule that the reading factories also enforce.
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", installDeviceType);
      return this;
    }

    @NonNull
    public Builder setNetworkName(@NonNull String networkName) {
      // Keeps the non-null name rule that the reading factories also enforce.
      if (networkName == null) {
        throw new IllegalArgumentException("Argument \"network_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("network_name", networkName);
      return this;
    }

    @NonNull
    public Builder setNetworkPassword(@Nullable String networkPassword) {
      // A null is stored as a mapping, so the key stays present and equals still tells it apart
      // from a missing key.
      this.arguments.put("network_password", networkPassword);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ConnectedDevice getInstallDeviceType() {
      // Returns whatever is staged. After the copy constructor this may be null if the original
      // lacked the key.
      return (ConnectedDevice) arguments.get("installDeviceType");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getNetworkName() {
      // Returns the staged name, or null if the map copied from an original held no name.
      return (String) arguments.get("network_name");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getNetworkPassword() {
      // Null here means either no password was staged or a null password was.
      return (String) arguments.get("network_password");
    }
  }
}
