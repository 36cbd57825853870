/*
 * Carries the single boolean argument hideDeviceTreeBarcodeScanner for the barcode scanner
 * destination, keeping it in a map keyed by argument name. Bundles and SavedStateHandles are
 * converted to and from that map. Each conversion writes false when the key is missing. The
 * Builder collects the value, and build copies it into a new instance.
 */
package com.brabefen.luna.ui.setup.barcode2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BarcodeScannerFragmentV2Args implements NavArgs {
  /**
   * Raw map from argument name to boxed value; equals compares key presence as well as the value.
   */
  public final HashMap arguments = new HashMap();

  public BarcodeScannerFragmentV2Args() {
  }

  @SuppressWarnings("unchecked")
  public BarcodeScannerFragmentV2Args(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BarcodeScannerFragmentV2Args fromBundle(@NonNull Bundle bundle) {
    BarcodeScannerFragmentV2Args __result = new BarcodeScannerFragmentV2Args();
    // Sets the class loader before reading so the bundle can unparcel its values with this app's
    // classes.
    bundle.setClassLoader(BarcodeScannerFragmentV2Args.class.getClassLoader());
    // A bundle without the key yields false, so fromBundle(new Bundle()) equals an instance built
    // with the flag set to false.
    if (bundle.containsKey("hideDeviceTreeBarcodeScanner")) {
      boolean hideDeviceTreeBarcodeScanner = bundle.getBoolean("hideDeviceTreeBarcodeScanner");
      __result.arguments.put("hideDeviceTreeBarcodeScanner", hideDeviceTreeBarcodeScanner);
    } else {
      __result.arguments.put("hideDeviceTreeBarcodeScanner", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BarcodeScannerFragmentV2Args fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BarcodeScannerFragmentV2Args __result = new BarcodeScannerFragmentV2Args();
    if (savedStateHandle.contains("hideDeviceTreeBarcodeScanner")) {
      // The stored Boolean is unboxed into a primitive here.
      boolean hideDeviceTreeBarcodeScanner = savedStateHandle.<Boolean>get("hideDeviceTreeBarcodeScanner");
      __result.arguments.put("hideDeviceTreeBarcodeScanner", hideDeviceTreeBarcodeScanner);
    } else {
      __result.arguments.put("hideDeviceTreeBarcodeScanner", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getHideDeviceTreeBarcodeScanner() {
    return (boolean) arguments.get("hideDeviceTreeBarcodeScanner");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written in every case, so fromBundle on this result always finds it.
    if (arguments.containsKey("hideDeviceTreeBarcodeScanner")) {
      boolean hideDeviceTreeBarcodeScanner = (boolean) arguments.get("hideDeviceTreeBarcodeScanner");
      __result.putBoolean("hideDeviceTreeBarcodeScanner", hideDeviceTreeBarcodeScanner);
    } else {
      __result.putBoolean("hideDeviceTreeBarcodeScanner", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("hideDeviceTreeBarcodeScanner")) {
      boolean hideDeviceTreeBarcodeScanner = (boolean) arguments.get("hideDeviceTreeBarcodeScanner");
      __result.set("hideDeviceTreeBarcodeScanner", hideDeviceTreeBarcodeScanner);
    } else {
      __result.set("hideDeviceTreeBarcodeScanner", false);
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
    BarcodeScannerFragmentV2Args that = (BarcodeScannerFragmentV2Args) object;
    // Two instances differ if only one holds the key, even before their values are compared.
    if (arguments.containsKey("hideDeviceTreeBarcodeScanner") != that.arguments.containsKey("hideDeviceTreeBarcodeScanner")) {
      return false;
    }
    if (getHideDeviceTreeBarcodeScanner() != that.getHideDeviceTreeBarcodeScanner()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Gives 32 when the flag is true and 31 when it is false.
    result = 31 * result + (getHideDeviceTreeBarcodeScanner() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BarcodeScannerFragmentV2Args{"
        + "hideDeviceTreeBarcodeScanner=" + getHideDeviceTreeBarcodeScanner()
        + "}";
  }

  public static final class Builder {
    /**
     * Holds values until build; build copies the map, so one Builder can produce several
     * independent instances.
     */
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull BarcodeScannerFragmentV2Args original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public BarcodeScannerFragmentV2Args build() {
      BarcodeScannerFragmentV2Args result = new BarcodeScannerFragmentV2Args(arguments);
      return result;
    }

    @NonNull
    public Builder setHideDeviceTreeBarcodeScanner(boolean hideDeviceTreeBarcodeScanner) {
      this.arguments.put("hideDeviceTreeBarcodeScanner", hideDeviceTreeBarcodeScanner);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getHideDeviceTreeBarcodeScanner() {
      return (boolean) arguments.get("hideDeviceTreeBarcodeScanner");
    }
  }
}
