/*
 * Holds one required, non-null ModuleConfigViewState navigation argument under the key
 * "moduleNotFoundFragmentArgument" and converts it between a map, an Android Bundle and a
 * SavedStateHandle. The fromBundle and fromSavedStateHandle factories read and validate the
 * incoming value, and toBundle and toSavedStateHandle write it back, preferring Parcelable storage
 * to Serializable. The public arguments map is the only state, and every getter, conversion and
 * equality check reads it by that one key. The nested Builder works on its own copy of the map, so
 * its edits never reach an instance already built.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

import java.io.Serializable;
import java.util.HashMap;

public class ModuleNotFoundFragmentArgs implements NavArgs {
    /**
     * Empty after the no-argument constructor; the factories fill it with the view state.
     */
    public final HashMap arguments = new HashMap();

    public ModuleNotFoundFragmentArgs() {
    }

    /**
     * Copies the entries instead of keeping the caller's map, so later changes to that map leave
     * this instance alone.
     */
    public ModuleNotFoundFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    /**
     * Throws IllegalArgumentException when the key is absent or maps to null, since the argument
     * has no default. Throws UnsupportedOperationException when ModuleConfigViewState is neither
     * Parcelable nor Serializable.
     */
    @NonNull
    public static ModuleNotFoundFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ModuleNotFoundFragmentArgs moduleNotFoundFragmentArgs = new ModuleNotFoundFragmentArgs();
        // The Bundle has to unmarshal the app's own ModuleConfigViewState class, so it gets this
        // class's loader before any value is read.
        bundle.setClassLoader(ModuleNotFoundFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("moduleNotFoundFragmentArgument")) {
            // Enums pass this test too, since every Java enum implements Serializable.
            if (!Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) && !Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
                throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            ModuleConfigViewState moduleConfigViewState = (ModuleConfigViewState) bundle.get("moduleNotFoundFragmentArgument");
            if (moduleConfigViewState != null) {
                HashMap hashMap = moduleNotFoundFragmentArgs.arguments;
                hashMap.put("moduleNotFoundFragmentArgument", moduleConfigViewState);
                return moduleNotFoundFragmentArgs;
            } else {
                throw new IllegalArgumentException("Argument \"moduleNotFoundFragmentArgument\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"moduleNotFoundFragmentArgument\" is missing and does not have an android:defaultValue");
        }
    }

    /**
     * Makes the same missing-key and null checks as fromBundle, but sets no class loader and makes
     * no storage-type check.
     */
    @NonNull
    public static ModuleNotFoundFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        ModuleNotFoundFragmentArgs moduleNotFoundFragmentArgs = new ModuleNotFoundFragmentArgs();
        if (savedStateHandle.contains("moduleNotFoundFragmentArgument")) {
            ModuleConfigViewState moduleConfigViewState = (ModuleConfigViewState) savedStateHandle.get("moduleNotFoundFragmentArgument");
            if (moduleConfigViewState != null) {
                moduleNotFoundFragmentArgs.arguments.put("moduleNotFoundFragmentArgument", moduleConfigViewState);
                return moduleNotFoundFragmentArgs;
            } else {
                throw new IllegalArgumentException("Argument \"moduleNotFoundFragmentArgument\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"moduleNotFoundFragmentArgument\" is missing and does not have an android:defaultValue");
        }
    }

    /**
     * Returns null when the map has no entry, as for an instance made by the no-argument
     * constructor.
     */
    @NonNull
    public ModuleConfigViewState getModuleNotFoundFragmentArgument() {
        return (ModuleConfigViewState) this.arguments.get("moduleNotFoundFragmentArgument");
    }

    /**
     * An empty map yields an empty Bundle. If ModuleConfigViewState implements Parcelable, or the
     * stored value is null, putParcelable is used. Otherwise the type must be Serializable, or
     * UnsupportedOperationException is thrown.
     */
    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("moduleNotFoundFragmentArgument")) {
            ModuleConfigViewState moduleConfigViewState = (ModuleConfigViewState) this.arguments.get("moduleNotFoundFragmentArgument");
            if (!Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) && moduleConfigViewState != null) {
                if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
                    bundle.putSerializable("moduleNotFoundFragmentArgument", Serializable.class.cast(moduleConfigViewState));
                } else {
                    throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Parcelable.class.cast returns null for null, so a null value is stored as a null
                // entry under the key.
                bundle.putParcelable("moduleNotFoundFragmentArgument", Parcelable.class.cast(moduleConfigViewState));
            }
        }
        return bundle;
    }

    /**
     * Applies the same Parcelable-then-Serializable choice as toBundle, writing into a new
     * SavedStateHandle.
     */
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("moduleNotFoundFragmentArgument")) {
            ModuleConfigViewState moduleConfigViewState = (ModuleConfigViewState) this.arguments.get("moduleNotFoundFragmentArgument");
            if (!Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) && moduleConfigViewState != null) {
                if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
                    savedStateHandle.set("moduleNotFoundFragmentArgument", Serializable.class.cast(moduleConfigViewState));
                } else {
                    throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                savedStateHandle.set("moduleNotFoundFragmentArgument", Parcelable.class.cast(moduleConfigViewState));
            }
        }
        return savedStateHandle;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ModuleNotFoundFragmentArgs moduleNotFoundFragmentArgs = (ModuleNotFoundFragmentArgs) obj;
        // Key presence is compared first because an absent key and a stored null both make the
        // getter return null, and only this check tells them apart.
        if (this.arguments.containsKey("moduleNotFoundFragmentArgument") != moduleNotFoundFragmentArgs.arguments.containsKey("moduleNotFoundFragmentArgument")) {
            return false;
        }
        if (getModuleNotFoundFragmentArgument() != null) {
            if (!getModuleNotFoundFragmentArgument().equals(moduleNotFoundFragmentArgs.getModuleNotFoundFragmentArgument())) {
                return false;
            }
        } else if (moduleNotFoundFragmentArgs.getModuleNotFoundFragmentArgument() != null) {
            return false;
        }
        return true;
    }

    /**
     * Starts from 31 and adds the view state's hash, or 0 for null. An empty instance hashes to
     * 31, and a state whose hashCode is 5 gives 36.
     */
    @Override
    public int hashCode() {
        return 31 + (getModuleNotFoundFragmentArgument() != null ? getModuleNotFoundFragmentArgument().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ModuleNotFoundFragmentArgs{moduleNotFoundFragmentArgument=" + getModuleNotFoundFragmentArgument() + "}";
    }

    public static final class Builder {
        public final HashMap arguments;

        /**
         * Copies an existing instance's map, so setter calls here leave that instance unchanged.
         */
        public Builder(@NonNull ModuleNotFoundFragmentArgs moduleNotFoundFragmentArgs) {
            this.arguments = new HashMap();
            this.arguments.putAll(moduleNotFoundFragmentArgs.arguments);
        }

        @NonNull
        public ModuleNotFoundFragmentArgs build() {
            // The constructor copies the map again, so later setter calls on this Builder do not
            // affect instances already built.
            return new ModuleNotFoundFragmentArgs(this.arguments);
        }

        /**
         * Refuses null with IllegalArgumentException, so a Builder made this way always holds the
         * key.
         */
        public Builder(@NonNull ModuleConfigViewState moduleConfigViewState) {
            this.arguments = new HashMap();
            if (moduleConfigViewState != null) {
                this.arguments.put("moduleNotFoundFragmentArgument", moduleConfigViewState);
                return;
            }
            throw new IllegalArgumentException("Argument \"moduleNotFoundFragmentArgument\" is marked as non-null but was passed a null value.");
        }

        /**
         * Replaces the stored state and returns this for chaining. A null argument throws and
         * keeps the old value.
         */
        @NonNull
        public Builder setModuleNotFoundFragmentArgument(@NonNull ModuleConfigViewState moduleConfigViewState) {
            if (moduleConfigViewState != null) {
                this.arguments.put("moduleNotFoundFragmentArgument", moduleConfigViewState);
                return this;
            }
            throw new IllegalArgumentException("Argument \"moduleNotFoundFragmentArgument\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public ModuleConfigViewState getModuleNotFoundFragmentArgument() {
            return (ModuleConfigViewState) this.arguments.get("moduleNotFoundFragmentArgument");
        }
    }
}
