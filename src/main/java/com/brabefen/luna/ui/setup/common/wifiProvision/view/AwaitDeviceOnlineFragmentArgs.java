/*
 * Holds the single required navigation argument, awaitOnlineStep of type
 * WifiSetupStep.AwaitDeviceOnline, and converts it between a Bundle, a SavedStateHandle and typed
 * access. The raw HashMap values is the only state. fromBundle and fromSavedStateHandle fill it
 * and throw IllegalArgumentException when the key is missing or maps to null. toBundle and
 * toSavedStateHandle write it back, choosing Parcelable storage before Serializable. Builder
 * copies or seeds the same kind of map, and build wraps it in a new args object.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiSetupStep;

import java.io.Serializable;
import java.util.HashMap;

public class AwaitDeviceOnlineFragmentArgs implements NavArgs {
  @NonNull
  public final HashMap values = new HashMap();

  public AwaitDeviceOnlineFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public AwaitDeviceOnlineFragmentArgs(@NonNull HashMap argumentsMap) {
    // putAll copies the entries, so later changes to argumentsMap do not reach this object.
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AwaitDeviceOnlineFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AwaitDeviceOnlineFragmentArgs __result = new AwaitDeviceOnlineFragmentArgs();
    // Setting the class loader lets the Bundle unparcel the app's own classes such as
    // AwaitDeviceOnline when the value is read.
    bundle.setClassLoader(AwaitDeviceOnlineFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("awaitOnlineStep")) {
      // The check is on the class, not the value, so it gives the same answer on every call; if
      // the class were neither Parcelable nor Serializable, a present key would still end in
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(WifiSetupStep.AwaitDeviceOnline.class) || Serializable.class.isAssignableFrom(WifiSetupStep.AwaitDeviceOnline.class)) {
        // The cast throws ClassCastException if the key holds an object of another type.
        WifiSetupStep.AwaitDeviceOnline awaitOnlineStep = (WifiSetupStep.AwaitDeviceOnline) bundle.get("awaitOnlineStep");
        // A key that is present but mapped to null is rejected just like a missing key, only with
        // a different message.
        if (awaitOnlineStep == null) {
          throw new IllegalArgumentException("Argument \"awaitOnlineStep\" is marked as non-null but was passed a null value.");
        }
        __result.values.put("awaitOnlineStep", awaitOnlineStep);
      } else {
        throw new UnsupportedOperationException(WifiSetupStep.AwaitDeviceOnline.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"awaitOnlineStep\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AwaitDeviceOnlineFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AwaitDeviceOnlineFragmentArgs __result = new AwaitDeviceOnlineFragmentArgs();
    // No class-loader or Parcelable/Serializable check happens on this path; the stored object is
    // cast directly.
    if (savedStateHandle.contains("awaitOnlineStep")) {
      WifiSetupStep.AwaitDeviceOnline awaitOnlineStep = (WifiSetupStep.AwaitDeviceOnline) savedStateHandle.get("awaitOnlineStep");
      if (awaitOnlineStep == null) {
        throw new IllegalArgumentException("Argument \"awaitOnlineStep\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("awaitOnlineStep", awaitOnlineStep);
    } else {
      throw new IllegalArgumentException("Required argument \"awaitOnlineStep\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public WifiSetupStep.AwaitDeviceOnline getAwaitOnlineStep() {
    // With no awaitOnlineStep entry, such as after the no-argument constructor, the map lookup
    // yields null.
    return (WifiSetupStep.AwaitDeviceOnline) values.get("awaitOnlineStep");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // A missing key yields an empty Bundle rather than an error.
    if (values.containsKey("awaitOnlineStep")) {
      WifiSetupStep.AwaitDeviceOnline awaitOnlineStep = (WifiSetupStep.AwaitDeviceOnline) values.get("awaitOnlineStep");
      // A null value takes the Parcelable branch: Parcelable.class.cast(null) returns null, so
      // putParcelable stores a null entry.
      if (Parcelable.class.isAssignableFrom(WifiSetupStep.AwaitDeviceOnline.class) || awaitOnlineStep == null) {
        __result.putParcelable("awaitOnlineStep", Parcelable.class.cast(awaitOnlineStep));
      } else if (Serializable.class.isAssignableFrom(WifiSetupStep.AwaitDeviceOnline.class)) {
        __result.putSerializable("awaitOnlineStep", Serializable.class.cast(awaitOnlineStep));
      } else {
        throw new UnsupportedOperationException(WifiSetupStep.AwaitDeviceOnline.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("awaitOnlineStep")) {
      WifiSetupStep.AwaitDeviceOnline awaitOnlineStep = (WifiSetupStep.AwaitDeviceOnline) values.get("awaitOnlineStep");
      // Uses the same branch order as toBundle, so a null value is also stored through the
      // Parcelable branch.
      if (Parcelable.class.isAssignableFrom(WifiSetupStep.AwaitDeviceOnline.class) || awaitOnlineStep == null) {
        __result.set("awaitOnlineStep", Parcelable.class.cast(awaitOnlineStep));
      } else if (Serializable.class.isAssignableFrom(WifiSetupStep.AwaitDeviceOnline.class)) {
        __result.set("awaitOnlineStep", Serializable.class.cast(awaitOnlineStep));
      } else {
        throw new UnsupportedOperationException(WifiSetupStep.AwaitDeviceOnline.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    AwaitDeviceOnlineFragmentArgs that = (AwaitDeviceOnlineFragmentArgs) object;
    // Comparing key presence first separates an absent key from a key mapped to null, which the
    // getter alone would treat as equal.
    if (values.containsKey("awaitOnlineStep") != that.values.containsKey("awaitOnlineStep")) {
      return false;
    }
    // Null-safe comparison that leaves equality of two present steps to AwaitDeviceOnline.equals.
    if (getAwaitOnlineStep() != null ? !getAwaitOnlineStep().equals(that.getAwaitOnlineStep()) : that.getAwaitOnlineStep() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the step's hash contributes: with a null step the result is 31 * 1 + 0 = 31.
    result = 31 * result + (getAwaitOnlineStep() != null ? getAwaitOnlineStep().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AwaitDeviceOnlineFragmentArgs{"
        + "awaitOnlineStep=" + getAwaitOnlineStep()
        + "}";
  }

  public static final class Builder {
    @NonNull
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull AwaitDeviceOnlineFragmentArgs original) {
      // Copies the entries, so changes made through this Builder leave original untouched.
      this.values.putAll(original.values);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull WifiSetupStep.AwaitDeviceOnline awaitOnlineStep) {
      // The runtime check enforces the @NonNull mark, so a null fails here at once with
      // IllegalArgumentException.
      if (awaitOnlineStep == null) {
        throw new IllegalArgumentException("Argument \"awaitOnlineStep\" is marked as non-null but was passed a null value.");
      }
      this.values.put("awaitOnlineStep", awaitOnlineStep);
    }

    @NonNull
    public AwaitDeviceOnlineFragmentArgs build() {
      // The args constructor copies values, so the built object does not see later setter calls on
      // this Builder.
      AwaitDeviceOnlineFragmentArgs result = new AwaitDeviceOnlineFragmentArgs(values);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setAwaitOnlineStep(@NonNull WifiSetupStep.AwaitDeviceOnline awaitOnlineStep) {
      // Same null rule as the constructor; a rejected call leaves the previous value in place.
      if (awaitOnlineStep == null) {
        throw new IllegalArgumentException("Argument \"awaitOnlineStep\" is marked as non-null but was passed a null value.");
      }
      this.values.put("awaitOnlineStep", awaitOnlineStep);
      // Returns this so setter calls can be chained.
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public WifiSetupStep.AwaitDeviceOnline getAwaitOnlineStep() {
      return (WifiSetupStep.AwaitDeviceOnline) values.get("awaitOnlineStep");
    }
  }
}
