/*
 * Holds the arguments for the location permission dialog in a string-keyed map: a ConnectedDevice
 * under "installDeviceType" and a boolean under "isEmbedded". fromBundle and fromSavedStateHandle
 * read both keys, and each throws if a key is missing or the device is null. toBundle and
 * toSavedStateHandle write back only the keys that are present. Builder gathers values in its own
 * map, and build() copies that map into a new instance. equals and hashCode compare instances by
 * value, so two instances with the same device and flag count as equal.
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

public class LocationPermissionDialogFragmentArgs
  implements NavArgs
{
  /**
   * Starts empty after the no-argument constructor, so the getters find no keys until a factory or
   * a Builder fills the map.
   */
  public final HashMap<String, Object> arguments = new HashMap();

  public LocationPermissionDialogFragmentArgs()
  {
  }

  /**
   * putAll copies the mappings, so later changes to the passed map, such as further Builder
   * setters, do not reach this instance.
   */
  public LocationPermissionDialogFragmentArgs(HashMap<String, Object> arguments)
  {
    this.arguments.putAll(arguments);
  }

  @NonNull
  public static LocationPermissionDialogFragmentArgs fromBundle(@NonNull Bundle bundle)
  {
    LocationPermissionDialogFragmentArgs args = new LocationPermissionDialogFragmentArgs();
    // Lets the Bundle unmarshal the app's ConnectedDevice class with the right class loader when
    // get reads it below.
    bundle.setClassLoader(LocationPermissionDialogFragmentArgs.class.getClassLoader());
    if (!bundle.containsKey("installDeviceType")) {
      throw new IllegalArgumentException("Required argument \"installDeviceType\" is missing and does not have an android:defaultValue");
    }
    // A reflective check on the declared type, made before any read, so an unsupported type fails
    // with UnsupportedOperationException and not with a cast error.
    if ((!Parcelable.class.isAssignableFrom(ConnectedDevice.class)) && (!Serializable.class.isAssignableFrom(ConnectedDevice.class))) {
      throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
    // Presence was checked above, so a null here means the key is stored with a null value. That
    // case is rejected below.
    ConnectedDevice connectedDevice = (ConnectedDevice)bundle.get("installDeviceType");
    if (connectedDevice == null) {
      throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
    }
    args.arguments.put("installDeviceType", connectedDevice);
    if (!bundle.containsKey("isEmbedded")) {
      throw new IllegalArgumentException("Required argument \"isEmbedded\" is missing and does not have an android:defaultValue");
    }
    // Bundle.getBoolean returns false when the stored value is not a boolean, so such a value
    // becomes false without an error.
    boolean isEmbedded = bundle.getBoolean("isEmbedded");
    args.arguments.put("isEmbedded", Boolean.valueOf(isEmbedded));
    return args;
  }

  @NonNull
  public static LocationPermissionDialogFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle)
  {
    LocationPermissionDialogFragmentArgs args = new LocationPermissionDialogFragmentArgs();
    // Unlike fromBundle, this sets no class loader and makes no type check, because the handle
    // already holds the values as objects.
    if (!savedStateHandle.contains("installDeviceType")) {
      throw new IllegalArgumentException("Required argument \"installDeviceType\" is missing and does not have an android:defaultValue");
    }
    ConnectedDevice connectedDevice = (ConnectedDevice)savedStateHandle.get("installDeviceType");
    if (connectedDevice == null) {
      throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
    }
    args.arguments.put("installDeviceType", connectedDevice);
    if (!savedStateHandle.contains("isEmbedded")) {
      throw new IllegalArgumentException("Required argument \"isEmbedded\" is missing and does not have an android:defaultValue");
    }
    // Unboxing means a present key that holds null throws NullPointerException here, not
    // IllegalArgumentException.
    boolean isEmbedded = ((Boolean)savedStateHandle.get("isEmbedded")).booleanValue();
    args.arguments.put("isEmbedded", Boolean.valueOf(isEmbedded));
    return args;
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
    LocationPermissionDialogFragmentArgs other = (LocationPermissionDialogFragmentArgs)object;
    // Each key is compared first by presence and then by value, so an instance missing a key never
    // equals one that has it.
    if (this.arguments.containsKey("installDeviceType") != other.arguments.containsKey("installDeviceType")) {
      return false;
    }
    if (getInstallDeviceType() != null) {
      boolean sameDevice = getInstallDeviceType().equals(other.getInstallDeviceType());
      if (!sameDevice) {
        return false;
      }
    }
    else {
      if (other.getInstallDeviceType() != null) {
        return false;
      }
    }
    if (this.arguments.containsKey("isEmbedded") != other.arguments.containsKey("isEmbedded")) {
      return false;
    }
    // If neither instance holds "isEmbedded", both presence checks pass and unboxing the missing
    // value throws NullPointerException.
    boolean embedded = getIsEmbedded();
    boolean otherEmbedded = other.getIsEmbedded();
    result = false;
    if (embedded == otherEmbedded) {
      result = true;
    }
    return result;
  }

  /**
   * Returns null when the key is absent, as after the no-argument constructor.
   */
  @NonNull
  public ConnectedDevice getInstallDeviceType()
  {
    return (ConnectedDevice)this.arguments.get("installDeviceType");
  }

  /**
   * Throws NullPointerException when "isEmbedded" is absent, because the null from the map is
   * unboxed.
   */
  public boolean getIsEmbedded()
  {
    return ((Boolean)this.arguments.get("isEmbedded")).booleanValue();
  }

  @Override
  public int hashCode()
  {
    int deviceHash;
    if (getInstallDeviceType() != null) {
      deviceHash = getInstallDeviceType().hashCode();
    } else {
      deviceHash = 0;
    }
    // Starts from 31 times 1 plus the device hash. For example, a device hash of 10 and isEmbedded
    // true give (10 + 31) * 31 + 1 = 1272.
    int result = deviceHash + 31;
    int embeddedHash;
    if (getIsEmbedded()) {
      embeddedHash = 1;
    } else {
      embeddedHash = 0;
    }
    return result * 31 + embeddedHash;
  }

  @NonNull
  public Bundle toBundle()
  {
    Bundle bundle = new Bundle();
    if (this.arguments.containsKey("installDeviceType"))
    {
      ConnectedDevice device = (ConnectedDevice)this.arguments.get("installDeviceType");
      // The Parcelable branch is tried first. A null device also takes this branch, because
      // Class.cast(null) returns null, so the key is still written with a null value.
      if ((Parcelable.class.isAssignableFrom(ConnectedDevice.class)) || (device == null))
      {
        bundle.putParcelable("installDeviceType", Parcelable.class.cast(device));
      }
      else
      {
        if (Serializable.class.isAssignableFrom(ConnectedDevice.class))
        {
          bundle.putSerializable("installDeviceType", Serializable.class.cast(device));
        }
        else
        {
          throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
    }
    // Only keys that are present are written, so fromBundle throws on a Bundle made from a partly
    // filled map.
    if (this.arguments.containsKey("isEmbedded")) {
      bundle.putBoolean("isEmbedded", ((Boolean)this.arguments.get("isEmbedded")).booleanValue());
    }
    return bundle;
  }

  @NonNull
  public SavedStateHandle toSavedStateHandle()
  {
    // Follows the same branches as toBundle, but stores the values with SavedStateHandle.set.
    SavedStateHandle savedStateHandle = new SavedStateHandle();
    if (this.arguments.containsKey("installDeviceType"))
    {
      ConnectedDevice device = (ConnectedDevice)this.arguments.get("installDeviceType");
      if ((Parcelable.class.isAssignableFrom(ConnectedDevice.class)) || (device == null))
      {
        savedStateHandle.set("installDeviceType", Parcelable.class.cast(device));
      }
      else
      {
        if (Serializable.class.isAssignableFrom(ConnectedDevice.class))
        {
          savedStateHandle.set("installDeviceType", Serializable.class.cast(device));
        }
        else
        {
          throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
    }
    if (this.arguments.containsKey("isEmbedded")) {
      savedStateHandle.set("isEmbedded", ((Boolean)this.arguments.get("isEmbedded")).booleanValue());
    }
    return savedStateHandle;
  }

  @Override
  public String toString()
  {
    // Calls getIsEmbedded, so it throws NullPointerException when "isEmbedded" is absent.
    return "LocationPermissionDialogFragmentArgs{installDeviceType=" + getInstallDeviceType() + ", isEmbedded=" + getIsEmbedded() + "}";
  }

  /**
   * A mutable staging map whose setters return this so calls can be chained. The instance is made
   * only when build() is called.
   */
  public static final class Builder
  {
    public final HashMap<String, Object> arguments = new HashMap();

    /**
     * Copies the mappings, so the setters do not change the original arguments.
     */
    public Builder(@NonNull LocationPermissionDialogFragmentArgs original)
    {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Stores both required keys, so build() always produces arguments that toBundle writes in full
     * and fromBundle accepts.
     */
    public Builder(@NonNull ConnectedDevice installDeviceType, boolean isEmbedded)
    {
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", installDeviceType);
      this.arguments.put("isEmbedded", Boolean.valueOf(isEmbedded));
    }

    @NonNull
    public LocationPermissionDialogFragmentArgs build()
    {
      // The constructor copies the map, so this builder can still be changed or built again
      // without affecting the instance returned.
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
    public Builder setInstallDeviceType(@NonNull ConnectedDevice installDeviceType)
    {
      // Keeps the rule that the device is never null, which fromBundle and fromSavedStateHandle
      // enforce as well.
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", installDeviceType);
      return this;
    }

    @NonNull
    public Builder setIsEmbedded(boolean isEmbedded)
    {
      // The flag is boxed for the map and unboxed again by getIsEmbedded.
      this.arguments.put("isEmbedded", Boolean.valueOf(isEmbedded));
      return this;
    }
  }
}
