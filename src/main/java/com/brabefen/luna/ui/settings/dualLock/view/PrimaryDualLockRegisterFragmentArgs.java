/*
 * Holds one navigation argument, primaryLockId, in a name-keyed map and converts it to and from a
 * Bundle or a SavedStateHandle. The two readers throw IllegalArgumentException when the id is
 * missing or null. The two writers copy the key only when it is present. Builder starts either
 * from an existing instance or from a non-null id, and build() copies the builder's map, so later
 * builder changes leave built instances alone. Equality and hashing depend on the id.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PrimaryDualLockRegisterFragmentArgs implements NavArgs {
    /**
     * A raw map from argument name to value. Getters cast entries back to String.
     */
    public final HashMap arguments;

    public PrimaryDualLockRegisterFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Copies the entries, so later changes to the caller's map do not reach this instance.
     */
    public PrimaryDualLockRegisterFragmentArgs(HashMap argumentsMap) {
        this.arguments = new HashMap();
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static PrimaryDualLockRegisterFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PrimaryDualLockRegisterFragmentArgs primaryDualLockRegisterFragmentArgs = new PrimaryDualLockRegisterFragmentArgs();
        // Sets the loader used when unparceling the bundle's values before any value is read.
        bundle.setClassLoader(PrimaryDualLockRegisterFragmentArgs.class.getClassLoader());
        // Three outcomes: key present with a non-null string returns the args; key present with
        // null throws the non-null error; key absent throws the missing-argument error.
        if (bundle.containsKey("primaryLockId")) {
            String primaryLockId = bundle.getString("primaryLockId");
            if (primaryLockId != null) {
                primaryDualLockRegisterFragmentArgs.arguments.put("primaryLockId", primaryLockId);
                return primaryDualLockRegisterFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"primaryLockId\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public static PrimaryDualLockRegisterFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        PrimaryDualLockRegisterFragmentArgs primaryDualLockRegisterFragmentArgs = new PrimaryDualLockRegisterFragmentArgs();
        if (savedStateHandle.contains("primaryLockId")) {
            // A value under this key that is not a String makes this cast throw
            // ClassCastException.
            String primaryLockId = (String) savedStateHandle.get("primaryLockId");
            if (primaryLockId != null) {
                primaryDualLockRegisterFragmentArgs.arguments.put("primaryLockId", primaryLockId);
                return primaryDualLockRegisterFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"primaryLockId\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public String getPrimaryLockId() {
        // Returns null when the key is absent, as after the no-argument constructor.
        return (String) this.arguments.get("primaryLockId");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // An absent key leaves the bundle empty instead of writing a null entry.
        if (this.arguments.containsKey("primaryLockId")) {
            __result.putString("primaryLockId", (String) this.arguments.get("primaryLockId"));
        }
        return __result;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        // As with toBundle, a missing key yields an empty handle.
        if (this.arguments.containsKey("primaryLockId")) {
            __result.set("primaryLockId", (String) this.arguments.get("primaryLockId"));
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
        PrimaryDualLockRegisterFragmentArgs that = (PrimaryDualLockRegisterFragmentArgs) object;
        // Two instances differ when only one holds the key. Otherwise the ids are compared, with
        // two nulls counting as equal.
        if (this.arguments.containsKey("primaryLockId") != that.arguments.containsKey("primaryLockId")) {
            return false;
        }
        if (getPrimaryLockId() != null) {
            if (!getPrimaryLockId().equals(that.getPrimaryLockId())) {
                return false;
            }
        } else if (that.getPrimaryLockId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: a null id gives 31, and id "a" gives 31 + 97 = 128. Key presence is not hashed,
        // which stays consistent with equals because equal instances share the id.
        return 31 + (getPrimaryLockId() != null ? getPrimaryLockId().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PrimaryDualLockRegisterFragmentArgs{primaryLockId=" + getPrimaryLockId() + "}";
    }

    public static final class Builder {
        /**
         * The builder's own map. build() copies it into the new args.
         */
        public final HashMap arguments;

        public Builder(@NonNull PrimaryDualLockRegisterFragmentArgs original) {
            this.arguments = new HashMap();
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull String primaryLockId) {
            this.arguments = new HashMap();
            // Checked at run time because Java callers can still pass null despite @NonNull.
            if (primaryLockId != null) {
                this.arguments.put("primaryLockId", primaryLockId);
                return;
            }
            throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public PrimaryDualLockRegisterFragmentArgs build() {
            // Goes through the copying constructor, so reusing the builder does not alter args
            // already built.
            return new PrimaryDualLockRegisterFragmentArgs(this.arguments);
        }

        @NonNull
        public String getPrimaryLockId() {
            return (String) this.arguments.get("primaryLockId");
        }

        @NonNull
        public Builder setPrimaryLockId(@NonNull String primaryLockId) {
            // Returns this for chaining. A null id throws and leaves the previous value in place.
            if (primaryLockId != null) {
                this.arguments.put("primaryLockId", primaryLockId);
                return this;
            }
            throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
        }
    }
}
