/*
 * Builds the navigation action identified by
 * R.id.module_settings_to_entry_code_management_options, carrying a required ModuleConfigViewState
 * under the key "moduleSettingsFragmentArgument". Callers get the action from the static factory
 * and may replace the state through its setter. The navigation library then reads getActionId and
 * getArguments. The key matches the one ModuleSettingsFragmentArgs reads and writes.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

import java.io.Serializable;
import java.util.HashMap;

public class ModuleSettingsFragmentDirections {
    /**
     * Wraps the constructor, so a null state fails here with IllegalArgumentException.
     */
    @NonNull
    public static ModuleSettingsToEntryCodeManagementOptions moduleSettingsToEntryCodeManagementOptions(@NonNull ModuleConfigViewState moduleConfigViewState) {
        return new ModuleSettingsToEntryCodeManagementOptions(moduleConfigViewState);
    }

    public static class ModuleSettingsToEntryCodeManagementOptions implements NavDirections {
        /**
         * Holds the view state entry, which the constructor guarantees is present.
         */
        public final HashMap arguments;

        public ModuleSettingsToEntryCodeManagementOptions(@NonNull ModuleConfigViewState moduleConfigViewState) {
            this.arguments = new HashMap();
            if (moduleConfigViewState != null) {
                this.arguments.put("moduleSettingsFragmentArgument", moduleConfigViewState);
                return;
            }
            throw new IllegalArgumentException("Argument \"moduleSettingsFragmentArgument\" is marked as non-null but was passed a null value.");
        }

        /**
         * Swaps in a new state and returns this, so calls can chain. Null throws and leaves the
         * previous state in place.
         */
        @NonNull
        public ModuleSettingsToEntryCodeManagementOptions setModuleSettingsFragmentArgument(@NonNull ModuleConfigViewState moduleConfigViewState) {
            if (moduleConfigViewState != null) {
                this.arguments.put("moduleSettingsFragmentArgument", moduleConfigViewState);
                return this;
            }
            throw new IllegalArgumentException("Argument \"moduleSettingsFragmentArgument\" is marked as non-null but was passed a null value.");
        }

        /**
         * Parcelable is tried before Serializable. A state type that is neither raises
         * UnsupportedOperationException here, when the Bundle is built, not at construction.
         */
        @Override // androidx.navigation.NavDirections
        @NonNull
        public Bundle getArguments() {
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
                    // A null value passes through Parcelable.class.cast unchanged and is stored as
                    // a null entry.
                    bundle.putParcelable("moduleSettingsFragmentArgument", Parcelable.class.cast(moduleConfigViewState));
                }
            }
            return bundle;
        }

        /**
         * Fixed for this class. The navigation library uses it to pick which action runs.
         */
        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return R.id.module_settings_to_entry_code_management_options;
        }

        @NonNull
        public ModuleConfigViewState getModuleSettingsFragmentArgument() {
            return (ModuleConfigViewState) this.arguments.get("moduleSettingsFragmentArgument");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ModuleSettingsToEntryCodeManagementOptions moduleSettingsToEntryCodeManagementOptions = (ModuleSettingsToEntryCodeManagementOptions) obj;
            if (this.arguments.containsKey("moduleSettingsFragmentArgument") != moduleSettingsToEntryCodeManagementOptions.arguments.containsKey("moduleSettingsFragmentArgument")) {
                return false;
            }
            if (getModuleSettingsFragmentArgument() != null) {
                if (!getModuleSettingsFragmentArgument().equals(moduleSettingsToEntryCodeManagementOptions.getModuleSettingsFragmentArgument())) {
                    return false;
                }
            } else if (moduleSettingsToEntryCodeManagementOptions.getModuleSettingsFragmentArgument() != null) {
                return false;
            }
            // Beyond equal states, both sides must resolve to the same action id.
            if (getActionId() == moduleSettingsToEntryCodeManagementOptions.getActionId()) {
                return true;
            }
            return false;
        }

        /**
         * Folds the action id in after the state. With a state hash of 5, (31 + 5) * 31 = 1116,
         * and then the id is added. A null state contributes 0, giving 961 plus the id.
         */
        @Override
        public int hashCode() {
            return ((31 + (getModuleSettingsFragmentArgument() != null ? getModuleSettingsFragmentArgument().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ModuleSettingsToEntryCodeManagementOptions(actionId=" + getActionId() + "){moduleSettingsFragmentArgument=" + getModuleSettingsFragmentArgument() + "}";
        }
    }
}
