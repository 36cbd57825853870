/*
 * Holds the manual entry screen's one navigation argument, a boolean named
 * "hideDeviceTreeManualSerialNumber", in a map, and converts it to and from a Bundle and a
 * SavedStateHandle. fromBundle, fromSavedStateHandle, toBundle and toSavedStateHandle each write
 * false when the key is absent, so the flag is present after any of them. The nested Builder
 * copies a map, lets the flag be set, and builds a new instance from a copy. Equality and the hash
 * code depend only on the flag's value.
 */
package com.brabefen.luna.ui.setup.barcode;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ManualSerialNumberEntryFragmentArgs implements NavArgs {
  /**
   * Keyed by the argument name; the getters cast and unbox whatever is stored under that key.
   */
  public final HashMap values = new HashMap();

  public ManualSerialNumberEntryFragmentArgs() {
  }

  public ManualSerialNumberEntryFragmentArgs(HashMap argumentsMap) {
    // Entries are copied, so later changes to the passed map, such as a Builder's, do not reach
    // this instance.
    this.values.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ManualSerialNumberEntryFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ManualSerialNumberEntryFragmentArgs __result = new ManualSerialNumberEntryFragmentArgs();
    // The class loader is set before any read so that values unparcelled from the bundle resolve
    // against this app's classes.
    bundle.setClassLoader(ManualSerialNumberEntryFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("hideDeviceTreeManualSerialNumber")) {
      boolean hideDeviceTreeManualSerialNumber;
      hideDeviceTreeManualSerialNumber = bundle.getBoolean("hideDeviceTreeManualSerialNumber");
      __result.values.put("hideDeviceTreeManualSerialNumber", hideDeviceTreeManualSerialNumber);
    } else {
      // An absent key defaults to false, which keeps the fragment's negative button eligible to be
      // shown.
      __result.values.put("hideDeviceTreeManualSerialNumber", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ManualSerialNumberEntryFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ManualSerialNumberEntryFragmentArgs __result = new ManualSerialNumberEntryFragmentArgs();
    if (savedStateHandle.contains("hideDeviceTreeManualSerialNumber")) {
      boolean hideDeviceTreeManualSerialNumber;
      // get returns the stored object, which is unboxed into the boolean here.
      hideDeviceTreeManualSerialNumber = savedStateHandle.get("hideDeviceTreeManualSerialNumber");
      __result.values.put("hideDeviceTreeManualSerialNumber", hideDeviceTreeManualSerialNumber);
    } else {
      __result.values.put("hideDeviceTreeManualSerialNumber", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getHideDeviceTreeManualSerialNumber() {
    // The stored Boolean is cast and unboxed to the primitive.
    return (boolean) values.get("hideDeviceTreeManualSerialNumber");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (values.containsKey("hideDeviceTreeManualSerialNumber")) {
      boolean hideDeviceTreeManualSerialNumber = (boolean) values.get("hideDeviceTreeManualSerialNumber");
      __result.putBoolean("hideDeviceTreeManualSerialNumber", hideDeviceTreeManualSerialNumber);
    } else {
      // The key is always written, so a Bundle round trip keeps the value and never loses the key.
      __result.putBoolean("hideDeviceTreeManualSerialNumber", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("hideDeviceTreeManualSerialNumber")) {
      boolean hideDeviceTreeManualSerialNumber = (boolean) values.get("hideDeviceTreeManualSerialNumber");
      __result.set("hideDeviceTreeManualSerialNumber", hideDeviceTreeManualSerialNumber);
    } else {
      __result.set("hideDeviceTreeManualSerialNumber", false);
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
    ManualSerialNumberEntryFragmentArgs that = (ManualSerialNumberEntryFragmentArgs) object;
    // Presence of the key is compared first, so an instance holding the flag and one without it
    // are never equal.
    if (values.containsKey("hideDeviceTreeManualSerialNumber") != that.values.containsKey("hideDeviceTreeManualSerialNumber")) {
      return false;
    }
    if (getHideDeviceTreeManualSerialNumber() != that.getHideDeviceTreeManualSerialNumber()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash depends only on the flag: true gives 31 * 1 + 1 = 32 and false gives 31.
    result = 31 * result + (getHideDeviceTreeManualSerialNumber() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ManualSerialNumberEntryFragmentArgs{"
        + "hideDeviceTreeManualSerialNumber=" + getHideDeviceTreeManualSerialNumber()
        + "}";
  }

  /**
   * Starts empty or as a copy of an existing instance's map, so editing the builder never changes
   * the original.
   */
  public static final class Builder {
    public final HashMap values = new HashMap();

    public Builder(@NonNull ManualSerialNumberEntryFragmentArgs original) {
      this.values.putAll(original.values);
    }

    public Builder() {
    }

    @NonNull
    public ManualSerialNumberEntryFragmentArgs build() {
      // The constructor copies the map, so the builder can keep being changed after build without
      // affecting the built arguments.
      ManualSerialNumberEntryFragmentArgs result = new ManualSerialNumberEntryFragmentArgs(values);
      return result;
    }

    @NonNull
    public Builder setHideDeviceTreeManualSerialNumber(boolean hideDeviceTreeManualSerialNumber) {
      this.values.put("hideDeviceTreeManualSerialNumber", hideDeviceTreeManualSerialNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getHideDeviceTreeManualSerialNumber() {
      return (boolean) values.get("hideDeviceTreeManualSerialNumber");
    }
  }
}
