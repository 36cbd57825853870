/*
 * Describes the two navigation actions that leave the barcode scanner destination. One goes to a
 * result screen with the scanned serial number and scan result type, and the other goes to manual
 * serial entry with a hide-device-tree flag. The static factory methods create action objects that
 * keep their arguments in a map. The navigation controller uses getActionId to pick the action and
 * getArguments to build the bundle handed to the target. Setters return the same object so
 * arguments can be chained before navigating.
 */
package com.brabefen.luna.ui.setup.barcode2;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;
import com.brabefen.luna.constants.QrScanResultType;

import java.io.Serializable;
import java.util.HashMap;

public class BarcodeScannerFragmentV2Directions {
  @NonNull
  public static ActionScannerToResult actionScannerToResult(@Nullable String scannedSerialNumber,
      @NonNull QrScanResultType qrScanResultType) {
    return new ActionScannerToResult(scannedSerialNumber, qrScanResultType);
  }

  @NonNull
  public static ActionScannerToManual actionScannerToManual() {
    return new ActionScannerToManual();
  }

  public static class ActionScannerToResult implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionScannerToResult(@Nullable String scannedSerialNumber,
        @NonNull QrScanResultType qrScanResultType) {
      // The serial is stored under its key even when null, so getArguments always writes that key,
      // possibly with a null string.
      this.arguments.put("scanned_serial_number", scannedSerialNumber);
      // Checking here as well as in the setter keeps the result type non-null for every instance,
      // matching the @NonNull contract of getQrScanResultType.
      if (qrScanResultType == null) {
        throw new IllegalArgumentException("Argument \"qr_scan_result_type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("qr_scan_result_type", qrScanResultType);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionScannerToResult setScannedSerialNumber(@Nullable String scannedSerialNumber) {
      this.arguments.put("scanned_serial_number", scannedSerialNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionScannerToResult setQrScanResultType(@NonNull QrScanResultType qrScanResultType) {
      if (qrScanResultType == null) {
        throw new IllegalArgumentException("Argument \"qr_scan_result_type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("qr_scan_result_type", qrScanResultType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("scanned_serial_number")) {
        String scannedSerialNumber = (String) arguments.get("scanned_serial_number");
        __result.putString("scanned_serial_number", scannedSerialNumber);
      }
      if (arguments.containsKey("qr_scan_result_type")) {
        QrScanResultType qrScanResultType = (QrScanResultType) arguments.get("qr_scan_result_type");
        // The branch depends on the declared type, not the value. A Parcelable type, or a null
        // value, is stored with putParcelable, and otherwise a Serializable type is stored with
        // putSerializable. Because Java enums are Serializable, an enum that is not Parcelable
        // takes the second branch, and only a type that is neither reaches the exception.
        if (Parcelable.class.isAssignableFrom(QrScanResultType.class) || qrScanResultType == null) {
          __result.putParcelable("qr_scan_result_type", Parcelable.class.cast(qrScanResultType));
        } else if (Serializable.class.isAssignableFrom(QrScanResultType.class)) {
          __result.putSerializable("qr_scan_result_type", Serializable.class.cast(qrScanResultType));
        } else {
          throw new UnsupportedOperationException(QrScanResultType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // This id must match an action reachable from the current destination in the navigation
      // graph, or navigating with this object fails.
      return R.id.action__scanner_to_result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getScannedSerialNumber() {
      return (String) arguments.get("scanned_serial_number");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public QrScanResultType getQrScanResultType() {
      return (QrScanResultType) arguments.get("qr_scan_result_type");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionScannerToResult that = (ActionScannerToResult) object;
      if (arguments.containsKey("scanned_serial_number") != that.arguments.containsKey("scanned_serial_number")) {
        return false;
      }
      // Values are compared with null-safe equals after key presence, and the action id is
      // compared last, so directions for different actions are never equal.
      if (getScannedSerialNumber() != null ? !getScannedSerialNumber().equals(that.getScannedSerialNumber()) : that.getScannedSerialNumber() != null) {
        return false;
      }
      if (arguments.containsKey("qr_scan_result_type") != that.arguments.containsKey("qr_scan_result_type")) {
        return false;
      }
      if (getQrScanResultType() != null ? !getQrScanResultType().equals(that.getQrScanResultType()) : that.getQrScanResultType() != null) {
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
      // Expands to 29791 + 961 × serial hash + 31 × type hash + action id, with a null counting as
      // 0 and int overflow wrapping around.
      result = 31 * result + (getScannedSerialNumber() != null ? getScannedSerialNumber().hashCode() : 0);
      result = 31 * result + (getQrScanResultType() != null ? getQrScanResultType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionScannerToResult(actionId=" + getActionId() + "){"
          + "scannedSerialNumber=" + getScannedSerialNumber()
          + ", qrScanResultType=" + getQrScanResultType()
          + "}";
    }
  }

  public static class ActionScannerToManual implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * Starts with no flag set; getArguments and the getter both treat that as false.
     */
    public ActionScannerToManual() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionScannerToManual setHideDeviceTreeManualSerialNumber(
        boolean hideDeviceTreeManualSerialNumber) {
      this.arguments.put("hideDeviceTreeManualSerialNumber", hideDeviceTreeManualSerialNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("hideDeviceTreeManualSerialNumber")) {
        boolean hideDeviceTreeManualSerialNumber = (boolean) arguments.get("hideDeviceTreeManualSerialNumber");
        __result.putBoolean("hideDeviceTreeManualSerialNumber", hideDeviceTreeManualSerialNumber);
      } else {
        __result.putBoolean("hideDeviceTreeManualSerialNumber", false);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action__scanner_to_manual;
    }

    @SuppressWarnings("unchecked")
    public boolean getHideDeviceTreeManualSerialNumber() {
      // Checks the key first, so an unset flag reads as false.
      return arguments.containsKey("hideDeviceTreeManualSerialNumber") && (boolean) arguments.get("hideDeviceTreeManualSerialNumber");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionScannerToManual that = (ActionScannerToManual) object;
      // An action whose flag was explicitly set to false is not equal to one never set, although
      // both produce the same bundle; their hash codes still match.
      if (arguments.containsKey("hideDeviceTreeManualSerialNumber") != that.arguments.containsKey("hideDeviceTreeManualSerialNumber")) {
        return false;
      }
      if (getHideDeviceTreeManualSerialNumber() != that.getHideDeviceTreeManualSerialNumber()) {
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
      // An unset or false flag gives 961 + action id, and a true flag gives 992 + action id.
      result = 31 * result + (getHideDeviceTreeManualSerialNumber() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionScannerToManual(actionId=" + getActionId() + "){"
          + "hideDeviceTreeManualSerialNumber=" + getHideDeviceTreeManualSerialNumber()
          + "}";
    }
  }
}
