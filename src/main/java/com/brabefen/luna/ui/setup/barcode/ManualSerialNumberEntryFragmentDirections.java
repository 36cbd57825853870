/*
 * Describes the navigation action from the manual serial entry screen to the scan result screen.
 * It carries a nullable serial under "scanned_serial_number" and a required result type under
 * "qr_scan_result_type" in a map. The constructor and the setter both reject a null result type
 * with IllegalArgumentException, and setters return the same object for chaining. getArguments
 * copies the map into a Bundle, storing the result type as Parcelable or Serializable depending on
 * its class, and getActionId names the navigation action. Equality and the hash code cover both
 * values and the action id.
 */
package com.brabefen.luna.ui.setup.barcode;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;
import com.brabefen.luna.constants.QrScanResultType;

import java.io.Serializable;
import java.util.HashMap;

public class ManualSerialNumberEntryFragmentDirections {
  @NonNull
  public static ActionManualSerialToScanResult actionManualSerialToScanResult(
      @Nullable String scannedSerialNumber, @NonNull QrScanResultType qrScanResultType) {
    // Static factory used by handleCapabilitiesResult; scannedSerialNumber may be null, but
    // qrScanResultType may not.
    return new ActionManualSerialToScanResult(scannedSerialNumber, qrScanResultType);
  }

  public static class ActionManualSerialToScanResult implements NavDirections {
    public final HashMap values = new HashMap();

    public ActionManualSerialToScanResult(@Nullable String scannedSerialNumber,
        @NonNull QrScanResultType qrScanResultType) {
      // A null serial is still stored, so the key is present and getArguments writes a null string
      // for it.
      this.values.put("scanned_serial_number", scannedSerialNumber);
      // The serial is stored before this check, but an exception here means the object is never
      // returned.
      if (qrScanResultType == null) {
        throw new IllegalArgumentException("Argument \"qr_scan_result_type\" is marked as non-null but was passed a null value.");
      }
      this.values.put("qr_scan_result_type", qrScanResultType);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (values.containsKey("scanned_serial_number")) {
        String scannedSerialNumber = (String) values.get("scanned_serial_number");
        __result.putString("scanned_serial_number", scannedSerialNumber);
      }
      if (values.containsKey("qr_scan_result_type")) {
        QrScanResultType qrScanResultType = (QrScanResultType) values.get("qr_scan_result_type");
        // The test is on the declared class, not the instance: a Parcelable type is checked first,
        // and a null value also goes through putParcelable; an enum, being Serializable, takes the
        // next branch unless it also implements Parcelable.
        if (Parcelable.class.isAssignableFrom(QrScanResultType.class) || qrScanResultType == null) {
          __result.putParcelable("qr_scan_result_type", Parcelable.class.cast(qrScanResultType));
        } else if (Serializable.class.isAssignableFrom(QrScanResultType.class)) {
          __result.putSerializable("qr_scan_result_type", Serializable.class.cast(qrScanResultType));
        } else {
          // Reached only if the type is neither Parcelable nor Serializable, so the argument
          // cannot be put in a Bundle.
          throw new UnsupportedOperationException(QrScanResultType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The navigation graph action that takes this screen to the scan result screen.
      return R.id.action__manual_serial_to_scan_result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getScannedSerialNumber() {
      return (String) values.get("scanned_serial_number");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public QrScanResultType getQrScanResultType() {
      return (QrScanResultType) values.get("qr_scan_result_type");
    }

    @NonNull
    public ActionManualSerialToScanResult setScannedSerialNumber(
        @Nullable String scannedSerialNumber) {
      this.values.put("scanned_serial_number", scannedSerialNumber);
      return this;
    }

    @NonNull
    public ActionManualSerialToScanResult setQrScanResultType(
        @NonNull QrScanResultType qrScanResultType) {
      if (qrScanResultType == null) {
        throw new IllegalArgumentException("Argument \"qr_scan_result_type\" is marked as non-null but was passed a null value.");
      }
      this.values.put("qr_scan_result_type", qrScanResultType);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionManualSerialToScanResult that = (ActionManualSerialToScanResult) object;
      if (values.containsKey("scanned_serial_number") != that.values.containsKey("scanned_serial_number")) {
        return false;
      }
      // Null-safe comparison: two null serials are equal, and a null serial never equals a
      // non-null one.
      if (getScannedSerialNumber() != null ? !getScannedSerialNumber().equals(that.getScannedSerialNumber()) : that.getScannedSerialNumber() != null) {
        return false;
      }
      if (values.containsKey("qr_scan_result_type") != that.values.containsKey("qr_scan_result_type")) {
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
      // Each field is folded in as result = 31 * result + fieldHash, with 0 for a null value, so
      // the order of the three lines affects the final hash.
      result = 31 * result + (getScannedSerialNumber() != null ? getScannedSerialNumber().hashCode() : 0);
      result = 31 * result + (getQrScanResultType() != null ? getQrScanResultType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionManualSerialToScanResult(actionId=" + getActionId() + "){"
          + "scannedSerialNumber=" + getScannedSerialNumber()
          + ", qrScanResultType=" + getQrScanResultType()
          + "}";
    }
  }
}
