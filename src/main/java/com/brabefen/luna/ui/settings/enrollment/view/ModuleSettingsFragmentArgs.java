/*
 * Wraps the single required ModuleConfigViewState argument stored under
 * "moduleSettingsFragmentArgument" and moves it between a map, a Bundle and a SavedStateHandle.
 * Reading goes through fromBundle or fromSavedStateHandle, which reject a missing or null value.
 * Writing goes through toBundle or toSavedStateHandle, which pick Parcelable storage when the type
 * allows it and Serializable otherwise. All members share the public arguments map and look the
 * value up by that one key. The nested Builder edits a private copy of that map and hands a
 * further copy to each built instance.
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

public class ModuleSettingsFragmentArgs implements NavArgs {
    /**
     * Every member reads only the view state entry. The no-argument constructor leaves the map
     * empty.
     */
    public final HashMap arguments = new HashMap();

    public ModuleSettingsFragmentArgs() {
    }

    /**
     * Takes a copy of the entries, so the caller's map can change afterwards without affecting
     * these arguments.
     */
    public ModuleSettingsFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    /**
     * Fails with IllegalArgumentException if the key is missing, since no default exists, or if it
     * maps to null. Fails with UnsupportedOperationException if ModuleConfigViewState is neither
     * Parcelable nor Serializable.
     */
    @NonNull
    public static ModuleSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ModuleSettingsFragmentArgs moduleSettingsFragmentArgs = new ModuleSettingsFragmentArgs();
        // Set before reading so the Bundle can resolve the app's ModuleConfigViewState class when
        // unmarshalling the stored value.
        bundle.setClassLoader(ModuleSettingsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("moduleSettingsFragmentArgument")) {
            // An enum type satisfies the Serializable half of this check.
            if (!Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) && !Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
                throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            ModuleConfigViewState moduleConfigViewState = (ModuleConfigViewState) bundle.get("moduleSettingsFragmentArgument");
            if (moduleConfigViewState != null) {
                HashMap hashMap = moduleSettingsFragmentArgs.arguments;
                hashMap.put("moduleSettingsFragmentArgument", moduleConfigViewState);
                return moduleSettingsFragmentArgs;
            } else {
                throw new IllegalArgumentException("Argument \"moduleSettingsFragmentArgument\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"moduleSettingsFragmentArgument\" is missing and does not have an android:defaultValue");
        }
    }

    /**
     * Applies the missing-key and null checks of fromBundle, but reads the handle without setting
     * a class loader or checking the storage type.
     */
    @NonNull
    public static ModuleSettingsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        ModuleSettingsFragmentArgs moduleSettingsFragmentArgs = new ModuleSettingsFragmentArgs();
        if (savedStateHandle.contains("moduleSettingsFragmentArgument")) {
            ModuleConfigViewState moduleConfigViewState = (ModuleConfigViewState) savedStateHandle.get("moduleSettingsFragmentArgument");
            if (moduleConfigViewState != null) {
                moduleSettingsFragmentArgs.arguments.put("moduleSettingsFragmentArgument", moduleConfigViewState);
                return moduleSettingsFragmentArgs;
            } else {
                throw new IllegalArgumentException("Argument \"moduleSettingsFragmentArgument\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"moduleSettingsFragmentArgument\" is missing and does not have an android:defaultValue");
        }
    }

    /**
     * Gives null when no entry exists, for example on an instance from the no-argument
     * constructor.
     */
    @NonNull
    public ModuleConfigViewState getModuleSettingsFragmentArgument() {
        return (ModuleConfigViewState) this.arguments.get("moduleSettingsFragmentArgument");
    }

    /**
     * Produces an empty Bundle for an empty map. A Parcelable type, or a null value, goes through
     * putParcelable. Any other value is stored with putSerializable, or
     * UnsupportedOperationException is thrown if the type is not Serializable.
     */
    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("moduleSettingsFragmentArgument")) {
            ModuleConfigViewState moduleConfigViewState = (ModuleConfigViewState) this.arguments.get("moduleSettingsFragmentArgument");
            if (!Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) && moduleConfigViewState != null) {
                if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
                    bundle.putSerializable("moduleSettingsFragmentArgument", Serializable.class.cast(moduleConfigViewState));
                } else {
                    throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Casting null to Parcelable yields null without an exception, so a null value
                // still lands under the key.
                bundle.putParcelable("moduleSettingsFragmentArgument", Parcelable.class.cast(moduleConfigViewState));
            }
        }
        return bundle;
    }

    /**
     * Mirrors the storage choice of toBundle but targets a fresh SavedStateHandle.
     */
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("moduleSettingsFragmentArgument")) {
            ModuleConfigViewState moduleConfigViewState = (ModuleConfigViewState) this.arguments.get("moduleSettingsFragmentArgument");
            if (!Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) && moduleConfigViewState != null) {
                if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
                    savedStateHandle.set("moduleSettingsFragmentArgument", Serializable.class.cast(moduleConfigViewState));
                } else {
                    throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                savedStateHandle.set("moduleSettingsFragmentArgument", Parcelable.class.cast(moduleConfigViewState));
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
        ModuleSettingsFragmentArgs moduleSettingsFragmentArgs = (ModuleSettingsFragmentArgs) obj;
        // Checked first because an absent key and a stored null look the same through the getter,
        // so only this comparison separates them.
        if (this.arguments.containsKey("moduleSettingsFragmentArgument") != moduleSettingsFragmentArgs.arguments.containsKey("moduleSettingsFragmentArgument")) {
            return false;
        }
        if (getModuleSettingsFragmentArgument() != null) {
            if (!getModuleSettingsFragmentArgument().equals(moduleSettingsFragmentArgs.getModuleSettingsFragmentArgument())) {
                return false;
            }
        } else if (moduleSettingsFragmentArgs.getModuleSettingsFragmentArgument() != null) {
            return false;
        }
        return true;
    }

    /**
     * With no view state the hash is 31, and a view state hashing to 7 gives 38. Equal states give
     * equal hashes.
     */
    @Override
    public int hashCode() {
        return 31 + (getModuleSettingsFragmentArgument() != null ? getModuleSettingsFragmentArgument().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ModuleSettingsFragmentArgs{moduleSettingsFragmentArgument=" + getModuleSettingsFragmentArgument() + "}";
    }

    public static final class Builder {
        public final HashMap arguments;

        /**
         * Copies the given instance's map, so editing this Builder never changes that instance.
         */
        public Builder(@NonNull ModuleSettingsFragmentArgs moduleSettingsFragmentArgs) {
            this.arguments = new HashMap();
            this.arguments.putAll(moduleSettingsFragmentArgs.arguments);
        }

        @NonNull
        public ModuleSettingsFragmentArgs build() {
            // A second copy happens in the constructor, so instances built earlier keep their
            // state if this Builder is edited later.
            return new ModuleSettingsFragmentArgs(this.arguments);
        }

        /**
         * A null state is rejected with IllegalArgumentException, so this Builder starts with the
         * key present.
         */
        public Builder(@NonNull ModuleConfigViewState moduleConfigViewState) {
            this.arguments = new HashMap();
            if (moduleConfigViewState != null) {
                this.arguments.put("moduleSettingsFragmentArgument", moduleConfigViewState);
                return;
            }
            throw new IllegalArgumentException("Argument \"moduleSettingsFragmentArgument\" is marked as non-null but was passed a null value.");
        }

        /**
         * Overwrites the state and returns this to allow chaining. On null it throws and the old
         * value stays.
         */
        @NonNull
        public Builder setModuleSettingsFragmentArgument(@NonNull ModuleConfigViewState moduleConfigViewState) {
            if (moduleConfigViewState != null) {
                this.arguments.put("moduleSettingsFragmentArgument", moduleConfigViewState);
                return this;
            }
            throw new IllegalArgumentException("Argument \"moduleSettingsFragmentArgument\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public ModuleConfigViewState getModuleSettingsFragmentArgument() {
            return (ModuleConfigViewState) this.arguments.get("moduleSettingsFragmentArgument");
        }
    }
}
