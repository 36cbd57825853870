/*
 * Carries the fragment's two navigation arguments, onboardingTypes (an int array) and
 * device_picker_device (a DevicePickerDevice array), in a raw HashMap keyed by those string names.
 * fromBundle and fromSavedStateHandle read both keys and throw IllegalArgumentException when
 * either is absent. toBundle and toSavedStateHandle write back only the keys present in the map.
 * Builder seeds or copies the same map, and build passes it to a constructor that copies it again.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.model.devicePicker.DevicePickerDevice;

import java.util.Arrays;
import java.util.HashMap;

public class OnboardChooseGenerationFragmentArgs implements NavArgs {
    /**
     * Single store behind every getter and serializer; keys are literal strings, so a misspelled
     * key reads back as null rather than failing.
     */
    public final HashMap values;

    public OnboardChooseGenerationFragmentArgs() {
        this.values = new HashMap<>();
    }

    /**
     * Copies the entries, so later changes to argumentsMap do not reach this instance.
     */
    public OnboardChooseGenerationFragmentArgs(HashMap argumentsMap) {
        this.values = new HashMap<>();
        this.values.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static OnboardChooseGenerationFragmentArgs fromBundle(@NonNull Bundle bundle) {
        OnboardChooseGenerationFragmentArgs __args = new OnboardChooseGenerationFragmentArgs();
        // Set before reading so the parcelable array can be unmarshalled with this app's classes.
        bundle.setClassLoader(OnboardChooseGenerationFragmentArgs.class.getClassLoader());
        // Only a missing key throws; a key present with a null value passes, and null is stored.
        if (bundle.containsKey("onboardingTypes")) {
            int[] onboardingTypes;
            onboardingTypes = bundle.getIntArray("onboardingTypes");
            __args.values.put("onboardingTypes", onboardingTypes);
        } else {
            throw new IllegalArgumentException("Required argument \"onboardingTypes\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("device_picker_device")) {
            DevicePickerDevice[] devicePickerDevice;
            // getParcelableArray returns Parcelable[], which cannot be cast to
            // DevicePickerDevice[], so the elements are copied into a typed array of the same
            // length (three items give a new array of three). System.arraycopy throws
            // ArrayStoreException if any element is not a DevicePickerDevice.
            Parcelable[] __array = bundle.getParcelableArray("device_picker_device");
            if (__array != null) {
                devicePickerDevice = new DevicePickerDevice[__array.length];
                System.arraycopy(__array, 0, devicePickerDevice, 0, __array.length);
            } else {
                // A null value is kept under the key, so containsKey stays true while
                // getDevicePickerDevice returns null.
                devicePickerDevice = null;
            }
            __args.values.put("device_picker_device", devicePickerDevice);
        } else {
            throw new IllegalArgumentException("Required argument \"device_picker_device\" is missing and does not have an android:defaultValue");
        }
        return __args;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static OnboardChooseGenerationFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        OnboardChooseGenerationFragmentArgs __args = new OnboardChooseGenerationFragmentArgs();
        // The SavedStateHandle holds typed values, so unlike fromBundle no element copy is needed;
        // the same missing-key rule applies.
        if (savedStateHandle.contains("onboardingTypes")) {
            int[] onboardingTypes;
            onboardingTypes = savedStateHandle.get("onboardingTypes");
            __args.values.put("onboardingTypes", onboardingTypes);
        } else {
            throw new IllegalArgumentException("Required argument \"onboardingTypes\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("device_picker_device")) {
            DevicePickerDevice[] devicePickerDevice;
            // The generic get is unchecked; a value of another type fails with ClassCastException
            // at this assignment.
            devicePickerDevice = savedStateHandle.get("device_picker_device");
            __args.values.put("device_picker_device", devicePickerDevice);
        } else {
            throw new IllegalArgumentException("Required argument \"device_picker_device\" is missing and does not have an android:defaultValue");
        }
        return __args;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public int[] getOnboardingTypes() {
        // Returns null both when the key is absent and when it is stored as null.
        return (int[]) values.get("onboardingTypes");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public DevicePickerDevice[] getDevicePickerDevice() {
        return (DevicePickerDevice[]) values.get("device_picker_device");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Absent keys are left out rather than written as null; for example, args from the
        // no-argument constructor give an empty Bundle, and fromBundle on that Bundle then throws.
        if (values.containsKey("onboardingTypes")) {
            int[] onboardingTypes = (int[]) values.get("onboardingTypes");
            __result.putIntArray("onboardingTypes", onboardingTypes);
        }
        if (values.containsKey("device_picker_device")) {
            DevicePickerDevice[] devicePickerDevice = (DevicePickerDevice[]) values.get("device_picker_device");
            __result.putParcelableArray("device_picker_device", devicePickerDevice);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (values.containsKey("onboardingTypes")) {
            int[] onboardingTypes = (int[]) values.get("onboardingTypes");
            __result.set("onboardingTypes", onboardingTypes);
        }
        if (values.containsKey("device_picker_device")) {
            DevicePickerDevice[] devicePickerDevice = (DevicePickerDevice[]) values.get("device_picker_device");
            __result.set("device_picker_device", devicePickerDevice);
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
        OnboardChooseGenerationFragmentArgs that = (OnboardChooseGenerationFragmentArgs) object;
        // Key presence is compared before values, so an absent key and a key stored as null are
        // not equal.
        if (values.containsKey("onboardingTypes") != that.values.containsKey("onboardingTypes")) {
            return false;
        }
        if (getOnboardingTypes() != null ? !getOnboardingTypes().equals(that.getOnboardingTypes()) : that.getOnboardingTypes() != null) {
            return false;
        }
        if (values.containsKey("device_picker_device") != that.values.containsKey("device_picker_device")) {
            return false;
        }
        if (getDevicePickerDevice() != null ? !getDevicePickerDevice().equals(that.getDevicePickerDevice()) : that.getDevicePickerDevice() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Arrays.hashCode hashes array contents and gives 0 for null; with both fields null the
        // result is 31 * (31 * 1 + 0) + 0 = 961.
        result = 31 * result + Arrays.hashCode(getOnboardingTypes());
        result = 31 * result + Arrays.hashCode(getDevicePickerDevice());
        return result;
    }

    @Override
    public String toString() {
        return "OnboardChooseGenerationFragmentArgs{"
                + "onboardingTypes=" + getOnboardingTypes()
                + ", devicePickerDevice=" + getDevicePickerDevice()
                + "}";
    }

    public static final class Builder {
        public final HashMap values;

        @SuppressWarnings("unchecked")
        public Builder(@NonNull OnboardChooseGenerationFragmentArgs original) {
            // Copies the original's map, so setters on this builder leave the original args
            // unchanged.
            this.values = new HashMap<>(original.values);
        }

        /**
         * Both keys are stored even when null, so args built from this builder always pass
         * containsKey for both.
         */
        public Builder(@Nullable int[] onboardingTypes, @Nullable DevicePickerDevice[] devicePickerDevice) {
            this.values = new HashMap<>();
            values.put("onboardingTypes", onboardingTypes);
            values.put("device_picker_device", devicePickerDevice);
        }

        @NonNull
        public OnboardChooseGenerationFragmentArgs build() {
            // The constructor copies the map, so later setter calls on the same builder do not
            // alter args already built.
            OnboardChooseGenerationFragmentArgs result = new OnboardChooseGenerationFragmentArgs(values);
            return result;
        }

        @NonNull
        public Builder setOnboardingTypes(@Nullable int[] onboardingTypes) {
            values.put("onboardingTypes", onboardingTypes);
            return this;
        }

        @NonNull
        public Builder setDevicePickerDevice(@Nullable DevicePickerDevice[] devicePickerDevice) {
            values.put("device_picker_device", devicePickerDevice);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public int[] getOnboardingTypes() {
            return (int[]) values.get("onboardingTypes");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public DevicePickerDevice[] getDevicePickerDevice() {
            return (DevicePickerDevice[]) values.get("device_picker_device");
        }
    }
}
