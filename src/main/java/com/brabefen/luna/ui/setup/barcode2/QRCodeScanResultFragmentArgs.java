/*
 * Holds the two navigation arguments for QRCodeScanResultFragment, a serial number string and a
 * QrScanResultType, in one untyped map keyed by their argument names. fromBundle and
 * fromSavedStateHandle read both keys and throw IllegalArgumentException when either is absent or
 * the result type is null. toBundle and toSavedStateHandle write back only the keys present in the
 * map. Builder fills the same kind of map, and build copies it into a new instance, so later
 * builder changes do not alter built arguments. equals, hashCode and toString all read through the
 * two getters.
 */
package com.brabefen.luna.ui.setup.barcode2;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.constants.QrScanResultType;

import java.io.Serializable;
import java.util.HashMap;

public class QRCodeScanResultFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names. A key may be present with a null serial number, and equals treats
   * that as different from an absent key.
   */
  public final HashMap arguments = new HashMap();

  public QRCodeScanResultFragmentArgs() {
  }

  /**
   * Copies the entries with putAll, so the instance does not share the caller's map.
   */
  public QRCodeScanResultFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static QRCodeScanResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
    QRCodeScanResultFragmentArgs __result = new QRCodeScanResultFragmentArgs();
    // Setting the class loader lets the bundle unpack a QrScanResultType value from this app's
    // classes.
    bundle.setClassLoader(QRCodeScanResultFragmentArgs.class.getClassLoader());
    // The serial number must be present as a key but may map to null; only its absence throws.
    if (bundle.containsKey("scanned_serial_number")) {
      String scannedSerialNumber = bundle.getString("scanned_serial_number");
      __result.arguments.put("scanned_serial_number", scannedSerialNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"scanned_serial_number\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("qr_scan_result_type")) {
      // The type check decides whether the stored value can be read back with bundle.get. If
      // QrScanResultType implements neither interface, the method throws
      // UnsupportedOperationException instead.
      if (Parcelable.class.isAssignableFrom(QrScanResultType.class) || Serializable.class.isAssignableFrom(QrScanResultType.class)) {
        QrScanResultType qrScanResultType = (QrScanResultType) bundle.get("qr_scan_result_type");
        if (qrScanResultType == null) {
          throw new IllegalArgumentException("Argument \"qr_scan_result_type\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("qr_scan_result_type", qrScanResultType);
      } else {
        throw new UnsupportedOperationException(QrScanResultType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"qr_scan_result_type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static QRCodeScanResultFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    QRCodeScanResultFragmentArgs __result = new QRCodeScanResultFragmentArgs();
    if (savedStateHandle.contains("scanned_serial_number")) {
      String scannedSerialNumber = savedStateHandle.get("scanned_serial_number");
      __result.arguments.put("scanned_serial_number", scannedSerialNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"scanned_serial_number\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("qr_scan_result_type")) {
      QrScanResultType qrScanResultType = savedStateHandle.get("qr_scan_result_type");
      // The key has not been put into the result yet at this point, so a null result type always
      // throws here.
      if (qrScanResultType == null && !__result.arguments.containsKey("qr_scan_result_type")) {
        throw new IllegalArgumentException("Argument \"qr_scan_result_type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("qr_scan_result_type", qrScanResultType);
    } else {
      throw new IllegalArgumentException("Required argument \"qr_scan_result_type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getScannedSerialNumber() {
    // Returns null both when the key is missing and when it maps to null.
    return (String) arguments.get("scanned_serial_number");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public QrScanResultType getQrScanResultType() {
    // Can return null on an instance made with the no-argument constructor, since nothing puts the
    // key there.
    return (QrScanResultType) arguments.get("qr_scan_result_type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Absent keys are left out of the bundle rather than written as null, so fromBundle on the
    // result throws for any key missing here.
    if (arguments.containsKey("scanned_serial_number")) {
      String scannedSerialNumber = (String) arguments.get("scanned_serial_number");
      __result.putString("scanned_serial_number", scannedSerialNumber);
    }
    if (arguments.containsKey("qr_scan_result_type")) {
      QrScanResultType qrScanResultType = (QrScanResultType) arguments.get("qr_scan_result_type");
      // A null value takes the Parcelable branch, since casting null succeeds for any type. A
      // non-null value is stored as Parcelable when the type implements it, otherwise as
      // Serializable.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("scanned_serial_number")) {
      String scannedSerialNumber = (String) arguments.get("scanned_serial_number");
      __result.set("scanned_serial_number", scannedSerialNumber);
    }
    if (arguments.containsKey("qr_scan_result_type")) {
      QrScanResultType qrScanResultType = (QrScanResultType) arguments.get("qr_scan_result_type");
      // Makes the same choice as toBundle. SavedStateHandle.set still receives the value itself;
      // the cast only checks its type.
      if (Parcelable.class.isAssignableFrom(QrScanResultType.class) || qrScanResultType == null) {
        __result.set("qr_scan_result_type", Parcelable.class.cast(qrScanResultType));
      } else if (Serializable.class.isAssignableFrom(QrScanResultType.class)) {
        __result.set("qr_scan_result_type", Serializable.class.cast(qrScanResultType));
      } else {
        throw new UnsupportedOperationException(QrScanResultType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    QRCodeScanResultFragmentArgs that = (QRCodeScanResultFragmentArgs) object;
    // Key presence is compared before values, so an absent serial number and one set to null are
    // not equal.
    if (arguments.containsKey("scanned_serial_number") != that.arguments.containsKey("scanned_serial_number")) {
      return false;
    }
    // Null-safe comparison: the values match when both are null or when equals returns true.
    if (getScannedSerialNumber() != null ? !getScannedSerialNumber().equals(that.getScannedSerialNumber()) : that.getScannedSerialNumber() != null) {
      return false;
    }
    if (arguments.containsKey("qr_scan_result_type") != that.arguments.containsKey("qr_scan_result_type")) {
      return false;
    }
    if (getQrScanResultType() != null ? !getQrScanResultType().equals(that.getQrScanResultType()) : that.getQrScanResultType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with both values null, result goes from 1 to 31 to 961.
    int result = 1;
    result = 31 * result + (getScannedSerialNumber() != null ? getScannedSerialNumber().hashCode() : 0);
    result = 31 * result + (getQrScanResultType() != null ? getQrScanResultType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("QRCodeScanResultFragmentArgs{");
    sb.append("scannedSerialNumber=");
    sb.append(getScannedSerialNumber());
    sb.append(", ");
    sb.append("qrScanResultType=");
    sb.append(getQrScanResultType());
    sb.append("}");
    return sb.toString();
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * The serial number is stored before the null check on the result type. A failed check still
     * throws, so no builder is returned.
     */
    public Builder(@Nullable String scannedSerialNumber,
        @NonNull QrScanResultType qrScanResultType) {
      this.arguments.put("scanned_serial_number", scannedSerialNumber);
      if (qrScanResultType == null) {
        throw new IllegalArgumentException("Argument \"qr_scan_result_type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("qr_scan_result_type", qrScanResultType);
    }

    /**
     * Copies the original's entries so that edits to this builder leave the original unchanged.
     */
    public Builder(@NonNull QRCodeScanResultFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public QRCodeScanResultFragmentArgs build() {
      // The constructor copies the map, so later setter calls on this builder do not affect the
      // returned arguments.
      QRCodeScanResultFragmentArgs result = new QRCodeScanResultFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setScannedSerialNumber(@Nullable String scannedSerialNumber) {
      this.arguments.put("scanned_serial_number", scannedSerialNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setQrScanResultType(@NonNull QrScanResultType qrScanResultType) {
      // Rejects null, so arguments built through this builder always carry a result type.
      if (qrScanResultType == null) {
        throw new IllegalArgumentException("Argument \"qr_scan_result_type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("qr_scan_result_type", qrScanResultType);
      return this;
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
  }
}
