/*
 * Carries the one required string argument, "lockId", for a navigation destination, stored in a
 * raw HashMap keyed by argument name. An instance comes from a Bundle or a SavedStateHandle, where
 * a missing or null lockId throws, or from the Builder, and can be written back to either form.
 * equals and hashCode look only at lockId, so two instances with the same id are interchangeable.
 */
package com.brabefen.luna.ui.settings.lock.unity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UnityDeviceSettingsFragmentArgs implements NavArgs {
    /**
     * Raw map, which is why the accessors cast and carry unchecked suppressions; every public way
     * of building an instance puts "lockId" in it.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Used only by the two static factories, which fill the map themselves right after.
     */
    private UnityDeviceSettingsFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private UnityDeviceSettingsFragmentArgs(HashMap argumentsMap) {
        // putAll copies the entries into this instance's own map, so a Builder can keep changing
        // its map after build without affecting the built object.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static UnityDeviceSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        UnityDeviceSettingsFragmentArgs result = new UnityDeviceSettingsFragmentArgs();
        // Sets the loader the bundle uses when it unparcels values, before any key is read.
        bundle.setClassLoader(UnityDeviceSettingsFragmentArgs.class.getClassLoader());
        // A missing key and a key mapped to null are rejected separately, each with its own
        // message, so the map never holds a null lockId.
        if (bundle.containsKey("lockId")) {
            String lockId;
            lockId = bundle.getString("lockId");
            if (lockId == null) {
                throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
            }
            result.arguments.put("lockId", lockId);
        } else {
            throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
        }
        return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static UnityDeviceSettingsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        UnityDeviceSettingsFragmentArgs result = new UnityDeviceSettingsFragmentArgs();
        if (savedStateHandle.contains("lockId")) {
            String lockId;
            // A value of another type stored under "lockId" fails here with a ClassCastException
            // rather than the IllegalArgumentException below.
            lockId = (String)savedStateHandle.get("lockId");
            if (lockId == null) {
                throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
            }
            result.arguments.put("lockId", lockId);
        } else {
            throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLockId() {
        // Non-null in practice because every construction path has already checked that the key is
        // present and non-null.
        return (String) arguments.get("lockId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Always true for instances built through the factories or Builder; the key is written
        // under the same name fromBundle reads.
        if (arguments.containsKey("lockId")) {
            String lockId = (String) arguments.get("lockId");
            __result.putString("lockId", lockId);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("lockId")) {
            String lockId = (String) arguments.get("lockId");
            __result.set("lockId", lockId);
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
        UnityDeviceSettingsFragmentArgs that = (UnityDeviceSettingsFragmentArgs) object;
        // Key presence is compared first, then the values, null-safely.
        if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
            return false;
        }
        if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starts from 1 and mixes in the lockId hash; for lockId "a" (hash 97) this gives 31 * 1 +
        // 97 = 128.
        result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UnityDeviceSettingsFragmentArgs{"
            + "lockId=" + getLockId()
            + "}";
    }

    /**
     * Starts either from an existing instance's map or from a lockId, so every built instance has
     * a non-null lockId.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull UnityDeviceSettingsFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull String lockId) {
            if (lockId == null) {
                throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("lockId", lockId);
        }

        @NonNull
        public UnityDeviceSettingsFragmentArgs build() {
            // The constructor copies this map, so the same Builder can build again after further
            // setLockId calls.
            UnityDeviceSettingsFragmentArgs result = new UnityDeviceSettingsFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setLockId(@NonNull String lockId) {
            if (lockId == null) {
                throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("lockId", lockId);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getLockId() {
            return (String) arguments.get("lockId");
        }
    }
}
