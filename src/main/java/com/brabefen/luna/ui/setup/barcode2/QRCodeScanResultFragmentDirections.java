/*
 * Describes the navigation action from the QR scan result screen back to the QR code scanning
 * screen, carrying one optional boolean argument. actionQrScanResultToScanQrCode returns a fresh
 * action with no arguments set. setHideDeviceTreeBarcodeScanner records the flag, and getArguments
 * turns it into the Bundle the navigation library passes on, writing false when it was never set.
 */
package com.brabefen.luna.ui.setup.barcode2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class QRCodeScanResultFragmentDirections {
  @NonNull
  public static ActionQrScanResultToScanQrCode actionQrScanResultToScanQrCode() {
    return new ActionQrScanResultToScanQrCode();
  }

  public static class ActionQrScanResultToScanQrCode implements NavDirections {
    /**
     * Holds the flag only after the setter is called; an empty map means the default.
     */
    public final HashMap arguments = new HashMap();

    public ActionQrScanResultToScanQrCode() {
    }

    @NonNull
    public ActionQrScanResultToScanQrCode setHideDeviceTreeBarcodeScanner(
        boolean hideDeviceTreeBarcodeScanner) {
      // Returns this so that calls can be chained before navigating.
      this.arguments.put("hideDeviceTreeBarcodeScanner", hideDeviceTreeBarcodeScanner);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("hideDeviceTreeBarcodeScanner")) {
        boolean hideDeviceTreeBarcodeScanner = (boolean) arguments.get("hideDeviceTreeBarcodeScanner");
        __result.putBoolean("hideDeviceTreeBarcodeScanner", hideDeviceTreeBarcodeScanner);
      } else {
      // Writing the default means the destination's bundle always contains the flag.
      __result.putBoolean("hideDeviceTreeBarcodeScanner", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action__qr_scan_result_to_scan_qr_code;
    }

    @SuppressWarnings("unchecked")
    public boolean getHideDeviceTreeBarcodeScanner() {
      // Short-circuits to false when the key is absent, so the cast never unboxes a missing value.
      return arguments.containsKey("hideDeviceTreeBarcodeScanner") && (boolean) arguments.get("hideDeviceTreeBarcodeScanner");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionQrScanResultToScanQrCode that = (ActionQrScanResultToScanQrCode) object;
      // An action with the flag explicitly set to false is not equal to one where it was never
      // set, even though both produce the same bundle.
      if (arguments.containsKey("hideDeviceTreeBarcodeScanner") != that.arguments.containsKey("hideDeviceTreeBarcodeScanner")) {
        return false;
      }
      if (getHideDeviceTreeBarcodeScanner() != that.getHideDeviceTreeBarcodeScanner()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: with the flag true, result becomes 31 + 1 = 32, then 32 × 31 plus the action id.
      result = 31 * result + (getHideDeviceTreeBarcodeScanner() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("ActionQrScanResultToScanQrCode(actionId=");
      sb.append(getActionId());
      sb.append("){");
      sb.append("hideDeviceTreeBarcodeScanner=");
      sb.append(getHideDeviceTreeBarcodeScanner());
      sb.append("}");
      return sb.toString();
    }
  }
}
