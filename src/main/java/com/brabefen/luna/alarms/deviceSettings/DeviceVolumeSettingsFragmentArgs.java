/*
 * Holds the one required navigation argument of the device-volume settings screen, volumeType, in
 * a raw HashMap keyed by argument name. Instances come from fromBundle or fromSavedStateHandle
 * when reading incoming arguments, or from Builder when a caller assembles them. toBundle and
 * toSavedStateHandle write the map back out. Each of those input paths rejects a missing or null
 * volumeType with IllegalArgumentException, while the no-argument and map constructors perform no
 * such check.
 */
package com.brabefen.luna.alarms.deviceSettings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.alarms.VolumeOption;

import java.io.Serializable;
import java.util.HashMap;

public class DeviceVolumeSettingsFragmentArgs implements NavArgs {
  public final HashMap arguments = new HashMap();

  public DeviceVolumeSettingsFragmentArgs() {
  }

  /**
   * Copies every entry of the given map without checking keys or values; Builder.build relies on
   * this copy.
   */
  public DeviceVolumeSettingsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static DeviceVolumeSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DeviceVolumeSettingsFragmentArgs __result = new DeviceVolumeSettingsFragmentArgs();
    // Setting the class loader lets the Bundle unparcel a VolumeOption, an app class, when the
    // value is read below.
    bundle.setClassLoader(DeviceVolumeSettingsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("volumeType")) {
      // Enums are Serializable, so an enum VolumeOption passes this check.
      if (!Parcelable.class.isAssignableFrom(VolumeOption.class)
          && !Serializable.class.isAssignableFrom(VolumeOption.class)) {
        throw new UnsupportedOperationException(VolumeOption.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      VolumeOption volumeType = (VolumeOption) bundle.get("volumeType");
      // The key is present here, so null means a null value was stored explicitly.
      if (volumeType == null) {
        throw new IllegalArgumentException("Argument \"volumeType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("volumeType", volumeType);
    } else {
      throw new IllegalArgumentException("Required argument \"volumeType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static DeviceVolumeSettingsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DeviceVolumeSettingsFragmentArgs __result = new DeviceVolumeSettingsFragmentArgs();
    // Same rules as fromBundle, but without the class loader step or the Parcelable/Serializable
    // check.
    if (savedStateHandle.contains("volumeType")) {
      VolumeOption volumeType = (VolumeOption) savedStateHandle.get("volumeType");
      if (volumeType == null) {
        throw new IllegalArgumentException("Argument \"volumeType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("volumeType", volumeType);
    } else {
      throw new IllegalArgumentException("Required argument \"volumeType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Unchecked cast of the map entry; yields null when the key is absent, as for an instance from
   * the no-argument constructor.
   */
  @NonNull
  public VolumeOption getVolumeType() {
    return (VolumeOption) arguments.get("volumeType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // With no key, nothing is written and the Bundle stays empty rather than holding a null entry.
    if (arguments.containsKey("volumeType")) {
      VolumeOption volumeType = (VolumeOption) arguments.get("volumeType");
      // A null value takes the Parcelable branch and stores a null Parcelable. A non-null value of
      // an enum that is not Parcelable falls through to putSerializable.
      if (Parcelable.class.isAssignableFrom(VolumeOption.class) || volumeType == null) {
        __result.putParcelable("volumeType", Parcelable.class.cast(volumeType));
      } else if (Serializable.class.isAssignableFrom(VolumeOption.class)) {
        __result.putSerializable("volumeType", Serializable.class.cast(volumeType));
      } else {
        throw new UnsupportedOperationException(VolumeOption.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("volumeType")) {
      VolumeOption volumeType = (VolumeOption) arguments.get("volumeType");
      // Same branch order as toBundle, storing through SavedStateHandle.set instead of typed
      // Bundle puts.
      if (Parcelable.class.isAssignableFrom(VolumeOption.class) || volumeType == null) {
        __result.set("volumeType", Parcelable.class.cast(volumeType));
      } else if (Serializable.class.isAssignableFrom(VolumeOption.class)) {
        __result.set("volumeType", Serializable.class.cast(volumeType));
      } else {
        throw new UnsupportedOperationException(VolumeOption.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DeviceVolumeSettingsFragmentArgs that = (DeviceVolumeSettingsFragmentArgs) object;
    // Key presence is compared before the values, so an instance lacking volumeType never equals
    // one that has it.
    if (arguments.containsKey("volumeType") != that.arguments.containsKey("volumeType")) {
      return false;
    }
    if (getVolumeType() != null ? !getVolumeType().equals(that.getVolumeType()) : that.getVolumeType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With result starting at 1, an absent value hashes to 31 and any other to 31 plus the value's
    // hash.
    result = 31 * result + (getVolumeType() != null ? getVolumeType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DeviceVolumeSettingsFragmentArgs{"
        + "volumeType=" + getVolumeType()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so setter calls on this builder leave the original unchanged.
     */
    public Builder(@NonNull DeviceVolumeSettingsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull VolumeOption volumeType) {
      if (volumeType == null) {
        throw new IllegalArgumentException("Argument \"volumeType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("volumeType", volumeType);
    }

    /**
     * Each call returns a new instance whose map is a copy, so later setter calls don't alter
     * instances already built.
     */
    @NonNull
    public DeviceVolumeSettingsFragmentArgs build() {
      DeviceVolumeSettingsFragmentArgs result = new DeviceVolumeSettingsFragmentArgs(arguments);
      return result;
    }

    /**
     * Rejects null like the constructor and returns this builder for chaining.
     */
    @NonNull
    public Builder setVolumeType(@NonNull VolumeOption volumeType) {
      if (volumeType == null) {
        throw new IllegalArgumentException("Argument \"volumeType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("volumeType", volumeType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VolumeOption getVolumeType() {
      return (VolumeOption) arguments.get("volumeType");
    }
  }
}
