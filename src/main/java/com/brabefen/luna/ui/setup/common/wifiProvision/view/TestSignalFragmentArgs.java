/*
 * Carries TestSignalFragment's one navigation argument, a ConnectedDevice stored under the key
 * "installDeviceType", in the public arguments map. Values come in through fromBundle,
 * fromSavedStateHandle or the Builder, and go out through toBundle or toSavedStateHandle, so every
 * path reads and writes that same string key. The readers reject a missing or null value with
 * IllegalArgumentException. The writers leave the key out when the map lacks it. equals, hashCode
 * and toString look only at that single entry.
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

public class TestSignalFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name that holds at most the "installDeviceType" entry; every getter,
   * writer and comparison below reads this map.
   */
  public final HashMap arguments = new HashMap();

  public TestSignalFragmentArgs() {
  }

  /**
   * Copies the entries into this object's own map, so later edits to argumentsMap, such as a
   * Builder's, do not reach this instance; the ConnectedDevice value itself is shared, not copied.
   */
  public TestSignalFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TestSignalFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TestSignalFragmentArgs result = new TestSignalFragmentArgs();
    // Setting the class loader first lets bundle.get below unparcel the app's ConnectedDevice
    // class; the default loader may not find that class.
    bundle.setClassLoader(TestSignalFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("installDeviceType")) {
      // This checks the ConnectedDevice class rather than the value, so it gives the same answer
      // on every call; if the class is neither Parcelable nor Serializable, the method throws
      // UnsupportedOperationException instead of reading.
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        ConnectedDevice installDeviceType = (ConnectedDevice) bundle.get("installDeviceType");
        if (installDeviceType == null) {
          throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
        }
        result.arguments.put("installDeviceType", installDeviceType);
      } else {
        throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"installDeviceType\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TestSignalFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    TestSignalFragmentArgs result = new TestSignalFragmentArgs();
    if (savedStateHandle.contains("installDeviceType")) {
      // Unlike fromBundle, this path has no type check, so a stored value that is not a
      // ConnectedDevice fails this cast with ClassCastException.
      ConnectedDevice installDeviceType = (ConnectedDevice) savedStateHandle.get("installDeviceType");
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("installDeviceType", installDeviceType);
    } else {
      throw new IllegalArgumentException("Required argument \"installDeviceType\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ConnectedDevice getInstallDeviceType() {
    // Plain map lookup: on an instance made with the no-argument constructor the key is absent and
    // this returns null.
    return (ConnectedDevice) arguments.get("installDeviceType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // With the key absent, the returned Bundle is empty rather than an error.
    if (arguments.containsKey("installDeviceType")) {
      ConnectedDevice installDeviceType = (ConnectedDevice) arguments.get("installDeviceType");
      // The Parcelable branch runs whenever ConnectedDevice implements Parcelable, and also for a
      // null value, because casting null succeeds and stores a null Parcelable; only a non-null
      // value of a non-Parcelable class reaches the Serializable branch.
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || installDeviceType == null) {
        __result.putParcelable("installDeviceType", Parcelable.class.cast(installDeviceType));
      } else if (Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        __result.putSerializable("installDeviceType", Serializable.class.cast(installDeviceType));
      } else {
        throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
      // Same branch choice as toBundle, with SavedStateHandle.set receiving the value cast to
      // Parcelable or Serializable.
      if (Parcelable.class.isAssignableFrom(ConnectedDevice.class) || installDeviceType == null) {
        __result.set("installDeviceType", Parcelable.class.cast(installDeviceType));
      } else if (Serializable.class.isAssignableFrom(ConnectedDevice.class)) {
        __result.set("installDeviceType", Serializable.class.cast(installDeviceType));
      } else {
        throw new UnsupportedOperationException(ConnectedDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    TestSignalFragmentArgs that = (TestSignalFragmentArgs) object;
    // Key presence is compared first, so an instance holding the entry never equals one without
    // it, even if both getters would return null; two instances with no entry are equal.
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
    // Worked example: with no entry the hash is 31 * 1 + 0 = 31; otherwise it is 31 plus the
    // device's own hashCode, in line with equals.
    result = 31 * result + (getInstallDeviceType() != null ? getInstallDeviceType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TestSignalFragmentArgs{"
        + "installDeviceType=" + getInstallDeviceType()
        + "}";
  }

  /**
   * Mutable companion that gathers the argument before build; it keeps its own map, so edits made
   * after build leave already built instances alone.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull TestSignalFragmentArgs original) {
      // Copies the original's entries so a caller can change the value without touching the
      // original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ConnectedDevice installDeviceType) {
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", installDeviceType);
    }

    @NonNull
    public TestSignalFragmentArgs build() {
      // The constructor copies the map, so the result is a snapshot of the builder at this moment.
      TestSignalFragmentArgs result = new TestSignalFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setInstallDeviceType(@NonNull ConnectedDevice installDeviceType) {
      // Applies the same non-null rule as fromBundle and fromSavedStateHandle before storing the
      // device.
      if (installDeviceType == null) {
        throw new IllegalArgumentException("Argument \"installDeviceType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("installDeviceType", installDeviceType);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public ConnectedDevice getInstallDeviceType() {
      return (ConnectedDevice) arguments.get("installDeviceType");
    }
  }
}
