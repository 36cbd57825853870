/*
 * Carries three navigation arguments for the error screen: an "ssid" string that may be null, a
 * non-null ConnectedDevice under "installDeviceType" and a non-null WifiConfigurationError under
 * "error". Instances come from Builder, or from a Bundle or SavedStateHandle. On those two paths
 * the keys are checked in the order ssid, device, error, and the first one that is missing or
 * rejected throws. toBundle and toSavedStateHandle write back only the keys present in the
 * arguments map, which also drives the getters, equals and hashCode.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiConfigurationError;
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import java.io.Serializable;
import java.util.HashMap;

public class HandleErrorFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; it is public and mutable, and entries put into it
   * directly are not checked for null.
   */
  public final HashMap arguments = new HashMap();

  public HandleErrorFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public HandleErrorFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so later changes to argumentsMap do not
    // alter these arguments.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static HandleErrorFragmentArgs fromBundle(@NonNull Bundle bundle) {
    HandleErrorFragmentArgs __result = new HandleErrorFragmentArgs();
    // The class loader is set before any read so the Bundle can unmarshal the app's
    // ConnectedDevice and WifiConfigurationError classes.
    bundle.setClassLoader(HandleErrorFragmentArgs.class.getClassLoader());
    // The ssid key must exist, but its value is stored even when null because ssid is nullable.
    if (bundle.containsKey("ssid")) {
      String ssid;
      // Bundle.getString yields null when the key maps to a non-String value, so such a value is
      // kept as a null ssid instead of failing.
      ssid = bundle.getString("ssid");
      __result.arguments.put("ssid", ssid);
    } else {
      throw new IllegalArgumentException("Required argument \"ssid\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("installDeviceType")) {
      // This is decided by the declared class, not the stored object, so every call takes the same
      // branch.
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        ConnectedDevice installDeviceType = (ConnectedDevice) bundle.get("installDeviceType");
        // A present key mapped to null is rejected like a missing key, so getInstallDeviceType
        // stays non-null for instances built here.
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
    if (bundle.containsKey("error")) {
      // Applies the same check to WifiConfigurationError; the else branch throws only if that
      // class is neither Parcelable nor Serializable.
      if (Parcelable.class.isAssignableFrom(WifiConfigurationError.class) || Serializable.class.isAssignableFrom(WifiConfigurationError.class)) {
        WifiConfigurationError error = (WifiConfigurationError) bundle.get("error");
        // A null error is rejected, so getError stays non-null for instances built here.
        if (error == null) {
          throw new IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("error", error);
      } else {
        throw new UnsupportedOperationException(WifiConfigurationError.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"error\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static HandleErrorFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    HandleErrorFragmentArgs __result = new HandleErrorFragmentArgs();
    // No class loader is set on this path; ssid is cast to String on assignment, so a non-String
    // value throws ClassCastException here, unlike the Bundle path.
    if (savedStateHandle.contains("ssid")) {
      String ssid;
      ssid = savedStateHandle.get("ssid");
      __result.arguments.put("ssid", ssid);
    } else {
      throw new IllegalArgumentException("Required argument \"ssid\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("installDeviceType")) {
      // The value is cast to ConnectedDevice on assignment, so a value of another type fails with
      // ClassCastException before the null check.
      ConnectedDevice installDeviceType = savedStateHandle.get("installDeviceType");
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("installDeviceType", installDeviceType);
    } else {
      throw new IllegalArgumentException("Required argument \"installDeviceType\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("error")) {
      // Same cast rule for WifiConfigurationError: a wrong type throws ClassCastException, and a
      // null value throws IllegalArgumentException.
      WifiConfigurationError error = savedStateHandle.get("error");
      if (error == null) {
        throw new IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("error", error);
    } else {
      throw new IllegalArgumentException("Required argument \"error\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getSsid() {
    // Returns null both for a stored null and for a missing key.
    return (String) arguments.get("ssid");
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
  public WifiConfigurationError getError() {
    return (WifiConfigurationError) arguments.get("error");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // A present ssid is written with putString even when it is null; absent keys are skipped, so
    // the Bundle mirrors only what the map holds.
    if (arguments.containsKey("ssid")) {
      String ssid = (String) arguments.get("ssid");
      __result.putString("ssid", ssid);
    }
    if (arguments.containsKey("installDeviceType")) {
      ConnectedDevice installDeviceType = (ConnectedDevice) arguments.get("installDeviceType");
      // Parcelable is preferred when ConnectedDevice implements it; a null value also lands here
      // because Class.cast(null) returns null.
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || installDeviceType == null) {
        __result.putParcelable("installDeviceType", Parcelable.class.cast(installDeviceType));
      } else if (Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        __result.putSerializable("installDeviceType", Serializable.class.cast(installDeviceType));
      } else {
        throw new UnsupportedOperationException(ConnectedDevice.class.getName()  + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("error")) {
      WifiConfigurationError error = (WifiConfigurationError) arguments.get("error");
      // The same branch rule applies to error: Parcelable first, Serializable second, and a null
      // value takes the Parcelable branch.
      if (Parcelable.class.isAssignableFrom(WifiConfigurationError.class) || error == null) {
        __result.putParcelable("error", Parcelable.class.cast(error));
      } else if (Serializable.class.isAssignableFrom(WifiConfigurationError.class)) {
        __result.putSerializable("error", Serializable.class.cast(error));
      } else {
        throw new UnsupportedOperationException(WifiConfigurationError.class.getName()  + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle key by key, but stores the values in a SavedStateHandle instead of a
    // Bundle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("ssid")) {
      String ssid = (String) arguments.get("ssid");
      __result.set("ssid", ssid);
    }
    if (arguments.containsKey("installDeviceType")) {
      ConnectedDevice installDeviceType = (ConnectedDevice) arguments.get("installDeviceType");
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || installDeviceType == null) {
        __result.set("installDeviceType", Parcelable.class.cast(installDeviceType));
      } else if (Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        __result.set("installDeviceType", Serializable.class.cast(installDeviceType));
      } else {
        throw new UnsupportedOperationException(ConnectedDevice.class.getName()  + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("error")) {
      WifiConfigurationError error = (WifiConfigurationError) arguments.get("error");
      if (Parcelable.class.isAssignableFrom(WifiConfigurationError.class) || error == null) {
        __result.set("error", Parcelable.class.cast(error));
      } else if (Serializable.class.isAssignableFrom(WifiConfigurationError.class)) {
        __result.set("error", Serializable.class.cast(error));
      } else {
        throw new UnsupportedOperationException(WifiConfigurationError.class.getName()  + " must implement Parcelable or Serializable or must be an Enum.");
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
    HandleErrorFragmentArgs that = (HandleErrorFragmentArgs)object;
    // An explicit null ssid and a missing ssid key make two instances unequal, although getSsid
    // returns null for both.
    if (arguments.containsKey("ssid") != that.arguments.containsKey("ssid")) {
      return false;
    }
    // Null-safe value comparison: two null ssids match, while a null and a non-null ssid do not.
    if (getSsid() != null ? !getSsid().equals(that.getSsid()) : that.getSsid() != null) {
      return false;
    }
    if (arguments.containsKey("installDeviceType") != that.arguments.containsKey("installDeviceType")) {
      return false;
    }
    if (getInstallDeviceType() != null ? !getInstallDeviceType().equals(that.getInstallDeviceType()) : that.getInstallDeviceType() != null) {
      return false;
    }
    if (arguments.containsKey("error") != that.arguments.containsKey("error")) {
      return false;
    }
    if (getError() != null ? !getError().equals(that.getError()) : that.getError() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: with all three values null, the hash is ((31*1+0)*31+0)*31+0 = 29791; in general it
    // is 29791 + 961*s + 31*d + e for hashes s, d and e, with int overflow wrapping.
    result = 31 * result + (getSsid() != null ? getSsid().hashCode() : 0);
    result = 31 * result + (getInstallDeviceType() != null ? getInstallDeviceType().hashCode() : 0);
    result = 31 * result + (getError() != null ? getError().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HandleErrorFragmentArgs{"
        + "ssid=" + getSsid()
        + ", installDeviceType=" + getInstallDeviceType()
        + ", error=" + getError()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull HandleErrorFragmentArgs original) {
      // Copies the original's entries so that edits through this Builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Requires a non-null device and error but accepts a null ssid, so a built instance always
     * holds all three keys.
     */
    public Builder(@Nullable String ssid, @NonNull ConnectedDevice installDeviceType,
        @NonNull WifiConfigurationError error) {
      // ssid is stored before the null checks; if a later check throws, the Builder is never
      // returned, so the partial entry cannot be seen.
      this.arguments.put("ssid", ssid);
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", installDeviceType);
      if (error == null) {
        throw new IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("error", error);
    }

    @NonNull
    public HandleErrorFragmentArgs build() {
      // The constructor copies the map, so this Builder can keep being changed and reused after
      // build.
      HandleErrorFragmentArgs result = new HandleErrorFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSsid(@Nullable String ssid) {
      // A null ssid is stored as an explicit entry, not removed.
      this.arguments.put("ssid", ssid);
      return this;
    }

    @NonNull
    public Builder setInstallDeviceType(@NonNull ConnectedDevice installDeviceType) {
      // Rejecting null here keeps the device non-null in every instance built from this Builder.
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", installDeviceType);
      return this;
    }

    @NonNull
    public Builder setError(@NonNull WifiConfigurationError error) {
      if (error == null) {
        throw new IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("error", error);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSsid() {
      // The Builder's getters read its own map, so they reflect setter calls made before build.
      return (String) arguments.get("ssid");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ConnectedDevice getInstallDeviceType() {
      return (ConnectedDevice) arguments.get("installDeviceType");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public WifiConfigurationError getError() {
      return (WifiConfigurationError) arguments.get("error");
    }
  }
}
