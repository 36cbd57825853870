/*
 * Holds one required boolean argument, showBanner, and converts it between a Bundle, a
 * SavedStateHandle and this object. fromBundle and fromSavedStateHandle throw
 * IllegalArgumentException when the key is absent, because no default exists, so an instance made
 * by either always carries the value. toBundle and toSavedStateHandle write it back under the same
 * key, so a round trip keeps it. Builder starts from an existing instance or a value, and build
 * hands a copy of its entries to a new instance, so later builder changes do not reach objects
 * already built.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SensorsFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private SensorsFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private SensorsFragmentArgs(HashMap argumentsMap) {
        // putAll copies the entries into this instance's own map, so the Builder's map and the new
        // object's map stay separate.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static SensorsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SensorsFragmentArgs __result = new SensorsFragmentArgs();
        // Sets the class loader before the first read so any class-typed values in the Bundle
        // unparcel with the app's loader.
        bundle.setClassLoader(SensorsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("showBanner")) {
            boolean showBanner = bundle.getBoolean("showBanner");
            __result.arguments.put("showBanner", showBanner);
        } else {
            // With no default declared, a Bundle without the key is rejected rather than read as
            // false.
            throw new IllegalArgumentException("Required argument \"showBanner\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressWarnings("unchecked")
    public static SensorsFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        SensorsFragmentArgs __result = new SensorsFragmentArgs();
        if (savedStateHandle.contains("showBanner")) {
            // get returns the stored object, unboxed to boolean here; a key present with a null
            // value would throw NullPointerException on this line.
            boolean showBanner = savedStateHandle.get("showBanner");
            __result.arguments.put("showBanner", showBanner);
        } else {
            throw new IllegalArgumentException("Required argument \"showBanner\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowBanner() {
        return (boolean) arguments.get("showBanner");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("showBanner")) {
            boolean showBanner = (boolean) arguments.get("showBanner");
            __result.putBoolean("showBanner", showBanner);
        }
        return __result;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("showBanner")) {
            boolean showBanner = (boolean) arguments.get("showBanner");
            __result.set("showBanner", showBanner);
        }
        return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SensorsFragmentArgs that = (SensorsFragmentArgs) object;
        if (arguments.containsKey("showBanner") != that.arguments.containsKey("showBanner")) {
            return false;
        }
        // Presence matches on both sides once built by the factories or the boolean Builder, so
        // the result turns on this value alone.
        if (getShowBanner() != that.getShowBanner()) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
        int result = 1;
        // true hashes to 31*1 + 1 = 32 and false to 31, consistent with equals comparing only this
        // value.
        result = 31 * result + (getShowBanner() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SensorsFragmentArgs{"
                + "showBanner=" + getShowBanner()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Starts from a copy of the original's entries, so setters here never change original.
         */
        public Builder(@NonNull SensorsFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(boolean showBanner) {
            this.arguments.put("showBanner", showBanner);
        }

        @NonNull
        public SensorsFragmentArgs build() {
            SensorsFragmentArgs result = new SensorsFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setShowBanner(boolean showBanner) {
            this.arguments.put("showBanner", showBanner);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean getShowBanner() {
            // Unboxes the stored value; both constructors of the builder fill the key before any
            // call can reach this.
            return (boolean) arguments.get("showBanner");
        }
    }
}
