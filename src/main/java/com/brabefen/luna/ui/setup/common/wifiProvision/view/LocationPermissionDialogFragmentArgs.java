package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments for the location permission dialog. Both keys are required:
 * installDeviceType must be a non-null ConnectedDevice, and isEmbedded is a boolean. Each key is
 * stored in the map under the same string used in the Bundle and the SavedStateHandle.
 */
public class LocationPermissionDialogFragmentArgs
  implements NavArgs
{
  public final HashMap<String, Object> arguments = new HashMap();

  public LocationPermissionDialogFragmentArgs()
  {
  }

  /**
   * Copies the entries, so later changes to the passed map do not reach this instance.
   */
  public LocationPermissionDialogFragmentArgs(HashMap<String, Object> arguments)
  {
    this.arguments.putAll(arguments);
  }

  @NonNull
  public static LocationPermissionDialogFragmentArgs fromBundle(@NonNull Bundle paramBundle)
  {
    LocationPermissionDialogFragmentArgs localLocationPermissionDialogFragmentArgs = new LocationPermissionDialogFragmentArgs();
    // The app's class loader is set before any read so the Bundle can rebuild the ConnectedDevice
    // it holds. Without it, unparcelling may not find the class.
    paramBundle.setClassLoader(LocationPermissionDialogFragmentArgs.class.getClassLoader());
    if (!paramBundle.containsKey("installDeviceType")) {
      throw new IllegalArgumentException("Required argument \"installDeviceType\" is missing and does not have an android:defaultValue");
    }
    // A Bundle can only carry ConnectedDevice if it is Parcelable or Serializable. This check
    // fails fast when the type is neither.
    if ((!Parcelable.class.isAssignableFrom(ConnectedDevice.class)) && (!Serializable.class.isAssignableFrom(ConnectedDevice.class))) {
      throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
    // get() returns the value whichever way it was stored, so values written by putParcelable or
    // putSerializable both read back here.
    ConnectedDevice connectedDevice = (ConnectedDevice)paramBundle.get("installDeviceType");
    if (connectedDevice == null) {
      throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
    }
    localLocationPermissionDialogFragmentArgs.arguments.put("installDeviceType", connectedDevice);
    if (!paramBundle.containsKey("isEmbedded")) {
      throw new IllegalArgumentException("Required argument \"isEmbedded\" is missing and does not have an android:defaultValue");
    }
    boolean bool = paramBundle.getBoolean("isEmbedded");
    localLocationPermissionDialogFragmentArgs.arguments.put("isEmbedded", Boolean.valueOf(bool));
    return localLocationPermissionDialogFragmentArgs;
  }

  @NonNull
  public static LocationPermissionDialogFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle paramSavedStateHandle)
  {
    LocationPermissionDialogFragmentArgs localLocationPermissionDialogFragmentArgs = new LocationPermissionDialogFragmentArgs();
    if (!paramSavedStateHandle.contains("installDeviceType")) {
      throw new IllegalArgumentException("Required argument \"installDeviceType\" is missing and does not have an android:defaultValue");
    }
    ConnectedDevice connectedDevice = (ConnectedDevice)paramSavedStateHandle.get("installDeviceType");
    if (connectedDevice == null) {
      throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
    }
    localLocationPermissionDialogFragmentArgs.arguments.put("installDeviceType", connectedDevice);
    if (!paramSavedStateHandle.contains("isEmbedded")) {
      throw new IllegalArgumentException("Required argument \"isEmbedded\" is missing and does not have an android:defaultValue");
    }
    // This unboxing throws NullPointerException, not IllegalArgumentException, when the key is
    // present but holds null.
    boolean bool = ((Boolean)paramSavedStateHandle.get("isEmbedded")).booleanValue();
    localLocationPermissionDialogFragmentArgs.arguments.put("isEmbedded", Boolean.valueOf(bool));
    return localLocationPermissionDialogFragmentArgs;
  }

  @Override
  public boolean equals(Object object)
  {
    boolean result;
    if (this == object) {
      return true;
    }
    if ((object == null) || (getClass() != object.getClass())) {
      return false;
    }
    LocationPermissionDialogFragmentArgs localLocationPermissionDialogFragmentArgs = (LocationPermissionDialogFragmentArgs)object;
    // Keys are compared before values because an instance made with the no-arg constructor may
    // lack keys. For a missing key the getter returns null despite @NonNull.
    if (this.arguments.containsKey("installDeviceType") != localLocationPermissionDialogFragmentArgs.arguments.containsKey("installDeviceType")) {
      return false;
    }
    if (getInstallDeviceType() != null) {
      boolean sameDevice = getInstallDeviceType().equals(localLocationPermissionDialogFragmentArgs.getInstallDeviceType());
      if (!sameDevice) {
        return false;
      }
    }
    else {
      if (localLocationPermissionDialogFragmentArgs.getInstallDeviceType() != null) {
        return false;
      }
    }
    if (this.arguments.containsKey("isEmbedded") != localLocationPermissionDialogFragmentArgs.arguments.containsKey("isEmbedded")) {
      return false;
    }
    // If neither instance has isEmbedded, the key check above passes and this unboxing throws
    // NullPointerException.
    boolean embedded = getIsEmbedded();
    boolean otherEmbedded = localLocationPermissionDialogFragmentArgs.getIsEmbedded();
    result = false;
    if (embedded == otherEmbedded) {
      result = true;
    }
    return result;
  }

  @NonNull
  public ConnectedDevice getInstallDeviceType()
  {
    return (ConnectedDevice)this.arguments.get("installDeviceType");
  }

  public boolean getIsEmbedded()
  {
    // Throws NullPointerException when isEmbedded was never put into the map.
    return ((Boolean)this.arguments.get("isEmbedded")).booleanValue();
  }

  @Override
  public int hashCode()
  {
    int i;
    if (getInstallDeviceType() != null) {
      i = getInstallDeviceType().hashCode();
    } else {
      i = 0;
    }
    // This gives the same result as the usual 31-fold starting from 1. For example, a device hash
    // of 5 with isEmbedded true gives (5 + 31) * 31 + 1 = 1117.
    int j = i + 31;
    int k;
    if (getIsEmbedded()) {
      k = 1;
    } else {
      k = 0;
    }
    return j * 31 + k;
  }

  @NonNull
  public Bundle toBundle()
  {
    Bundle localBundle = new Bundle();
    if (this.arguments.containsKey("installDeviceType"))
    {
      ConnectedDevice device = (ConnectedDevice)this.arguments.get("installDeviceType");
      // A null device takes the Parcelable branch because casting null always succeeds. Parcelable
      // wins when ConnectedDevice implements both interfaces.
      if ((Parcelable.class.isAssignableFrom(ConnectedDevice.class)) || (device == null))
      {
        localBundle.putParcelable("installDeviceType", (Parcelable)Parcelable.class.cast(device));
      }
      else
      {
        if (Serializable.class.isAssignableFrom(ConnectedDevice.class))
        {
          localBundle.putSerializable("installDeviceType", (Serializable)Serializable.class.cast(device));
        }
        else
        {
          throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
    }
    // Missing keys are left out of the Bundle, so fromBundle on the result would reject it.
    if (this.arguments.containsKey("isEmbedded")) {
      localBundle.putBoolean("isEmbedded", ((Boolean)this.arguments.get("isEmbedded")).booleanValue());
    }
    return localBundle;
  }

  @NonNull
  public SavedStateHandle toSavedStateHandle()
  {
    SavedStateHandle localSavedStateHandle = new SavedStateHandle();
    if (this.arguments.containsKey("installDeviceType"))
    {
      ConnectedDevice device = (ConnectedDevice)this.arguments.get("installDeviceType");
      if ((Parcelable.class.isAssignableFrom(ConnectedDevice.class)) || (device == null))
      {
        localSavedStateHandle.set("installDeviceType", (Parcelable)Parcelable.class.cast(device));
      }
      else
      {
        if (Serializable.class.isAssignableFrom(ConnectedDevice.class))
        {
          localSavedStateHandle.set("installDeviceType", (Serializable)Serializable.class.cast(device));
        }
        else
        {
          throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
    }
    if (this.arguments.containsKey("isEmbedded")) {
      localSavedStateHandle.set("isEmbedded", ((Boolean)this.arguments.get("isEmbedded")).booleanValue());
    }
    return localSavedStateHandle;
  }

  @Override
  public String toString()
  {
    return "LocationPermissionDialogFragmentArgs{installDeviceType=" + getInstallDeviceType() + ", isEmbedded=" + getIsEmbedded() + "}";
  }

  /**
   * Builder whose constructor demands both required values, so build() always yields a complete
   * argument set.
   */
  public static final class Builder
  {
    public final HashMap<String, Object> arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's entries so they can be changed one at a time.
     */
    public Builder(@NonNull LocationPermissionDialogFragmentArgs paramLocationPermissionDialogFragmentArgs)
    {
      this.arguments.putAll(paramLocationPermissionDialogFragmentArgs.arguments);
    }

    public Builder(@NonNull ConnectedDevice paramConnectedDevice, boolean paramBoolean)
    {
      if (paramConnectedDevice == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", paramConnectedDevice);
      this.arguments.put("isEmbedded", Boolean.valueOf(paramBoolean));
    }

    @NonNull
    public LocationPermissionDialogFragmentArgs build()
    {
      // The constructor copies the map, so later setter calls do not change instances already
      // built.
      return new LocationPermissionDialogFragmentArgs(this.arguments);
    }

    @NonNull
    public ConnectedDevice getInstallDeviceType()
    {
      return (ConnectedDevice)this.arguments.get("installDeviceType");
    }

    public boolean getIsEmbedded()
    {
      return ((Boolean)this.arguments.get("isEmbedded")).booleanValue();
    }

    @NonNull
    public Builder setInstallDeviceType(@NonNull ConnectedDevice paramConnectedDevice)
    {
      if (paramConnectedDevice == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", paramConnectedDevice);
      return this;
    }

    @NonNull
    public Builder setIsEmbedded(boolean paramBoolean)
    {
      this.arguments.put("isEmbedded", Boolean.valueOf(paramBoolean));
      return this;
    }
  }
}
