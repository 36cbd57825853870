/*
 * Builds the navigation action from the new-device screen to the generation-type choice. The
 * action carries an optional int array of onboarding types and an optional array of devices.
 * Values are kept in a map under their argument keys, can be changed through chained setters, and
 * are copied into a Bundle by getArguments. equals, hashCode and toString work from those
 * arguments and the action id.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;
import com.brabefen.luna.model.devicePicker.DevicePickerDevice;

import java.util.Arrays;
import java.util.HashMap;

public class OnboardNewDeviceFragmentDirections {
  @NonNull
  public static ActionNewDeviceToChooseGenerationType actionNewDeviceToChooseGenerationType(
      @Nullable int[] onboardingTypes, @Nullable DevicePickerDevice[] devicePickerDevice) {
    return new ActionNewDeviceToChooseGenerationType(onboardingTypes, devicePickerDevice);
  }

  public static class ActionNewDeviceToChooseGenerationType implements NavDirections {
    /**
     * Keyed by the same names used in the Bundle. The constructor puts both keys, so both are
     * always present, possibly with null values.
     */
    public final HashMap arguments = new HashMap();

    public ActionNewDeviceToChooseGenerationType(@Nullable int[] onboardingTypes,
        @Nullable DevicePickerDevice[] devicePickerDevice) {
      this.arguments.put("onboardingTypes", onboardingTypes);
      this.arguments.put("device_picker_device", devicePickerDevice);
    }

    /**
     * Returns this so calls can be chained before the action is used.
     */
    @NonNull
    public ActionNewDeviceToChooseGenerationType setOnboardingTypes(
        @Nullable int[] onboardingTypes) {
      this.arguments.put("onboardingTypes", onboardingTypes);
      return this;
    }

    @NonNull
    public ActionNewDeviceToChooseGenerationType setDevicePickerDevice(
        @Nullable DevicePickerDevice[] devicePickerDevice) {
      this.arguments.put("device_picker_device", devicePickerDevice);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Because both keys are always present, both entries always reach the Bundle, and a null
      // array is written as null.
      if (arguments.containsKey("onboardingTypes")) {
        int[] onboardingTypes = (int[]) arguments.get("onboardingTypes");
        __result.putIntArray("onboardingTypes", onboardingTypes);
      }
      if (arguments.containsKey("device_picker_device")) {
        DevicePickerDevice[] devicePickerDevice = (DevicePickerDevice[]) arguments.get("device_picker_device");
        // The devices go in as a Parcelable array, so the destination must read them back under
        // the same key with the same type.
        __result.putParcelableArray("device_picker_device", devicePickerDevice);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action__newDevice_to_chooseGenerationType;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public int[] getOnboardingTypes() {
      return (int[]) arguments.get("onboardingTypes");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public DevicePickerDevice[] getDevicePickerDevice() {
      return (DevicePickerDevice[]) arguments.get("device_picker_device");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNewDeviceToChooseGenerationType that = (ActionNewDeviceToChooseGenerationType) object;
      // Compares key presence first, then the values, then the action id, and returns false at the
      // first difference.
      if (arguments.containsKey("onboardingTypes") != that.arguments.containsKey("onboardingTypes")) {
        return false;
      }
      if (getOnboardingTypes() != null ? !getOnboardingTypes().equals(that.getOnboardingTypes()) : that.getOnboardingTypes() != null) {
        return false;
      }
      if (arguments.containsKey("device_picker_device") != that.arguments.containsKey("device_picker_device")) {
        return false;
      }
      if (getDevicePickerDevice() != null ? !getDevicePickerDevice().equals(that.getDevicePickerDevice()) : that.getDevicePickerDevice() != null) {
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
      // Example: with both arrays null, Arrays.hashCode gives 0 for each, so result goes 1 → 31 →
      // 961 → 29791 + actionId.
      result = 31 * result + Arrays.hashCode(getOnboardingTypes());
      result = 31 * result + Arrays.hashCode(getDevicePickerDevice());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The arrays are concatenated through their default toString, so the output shows the array
      // type and identity hash, not the elements.
      return "ActionNewDeviceToChooseGenerationType(actionId=" + getActionId() + "){"
          + "onboardingTypes=" + getOnboardingTypes()
          + ", devicePickerDevice=" + getDevicePickerDevice()
          + "}";
    }
  }
}
