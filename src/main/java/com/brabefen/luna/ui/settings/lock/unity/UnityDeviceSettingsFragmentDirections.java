/*
 * Builds the navigation action from device settings to ringtone settings, carrying the required
 * "lockId" string. The static factory is the only way to obtain the action; setLockId can replace
 * the id afterwards, and getArguments packs it into a fresh Bundle for the navigation controller.
 * equals and hashCode combine lockId with the action id.
 */
package com.brabefen.luna.ui.settings.lock.unity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class UnityDeviceSettingsFragmentDirections {
    @NonNull
    public static ActionNavUnitySettingsDeviceToNavUnitySettingsRingtone actionNavUnitySettingsDeviceToNavUnitySettingsRingtone(@NonNull String lockId) {
        return new ActionNavUnitySettingsDeviceToNavUnitySettingsRingtone(lockId);
    }

    public static class ActionNavUnitySettingsDeviceToNavUnitySettingsRingtone implements NavDirections {
        /**
         * Raw map keyed by argument name, filled by the constructor, so "lockId" is always
         * present.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionNavUnitySettingsDeviceToNavUnitySettingsRingtone(@NonNull String lockId) {
            if (lockId == null) {
                throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("lockId", lockId);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionNavUnitySettingsDeviceToNavUnitySettingsRingtone setLockId(@NonNull String lockId) {
            if (lockId == null) {
                throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("lockId", lockId);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on every call, so changing the returned Bundle does not affect
            // this action.
            Bundle __result = new Bundle();
            if (arguments.containsKey("lockId")) {
                String lockId = (String) arguments.get("lockId");
                __result.putString("lockId", lockId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Identifies the navigation graph action that this direction triggers.
            return R.id.action_nav_unity_settings_device_to_nav_unity_settings_ringtone;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getLockId() {
            return (String) arguments.get("lockId");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionNavUnitySettingsDeviceToNavUnitySettingsRingtone that = (ActionNavUnitySettingsDeviceToNavUnitySettingsRingtone) object;
            if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
                return false;
            }
            if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
                return false;
            }
            // Two actions with equal lockIds are still unequal if their action ids differ.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
            // Folds the action id in after the lockId hash: for lockId hash h and action id a the
            // result is 31 * (31 + h) + a.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionNavUnitySettingsDeviceToNavUnitySettingsRingtone(actionId=" + getActionId() + "){"
                + "lockId=" + getLockId()
                + "}";
        }
    }
}
