/*
 * Provides the two routes out of SensorsFragment: one to a security area home screen carrying a
 * required alarmId, and one to the move-sensors action with no arguments. The first wraps its
 * argument in a mutable NavDirections object whose getArguments builds the Bundle. The second uses
 * the library's ActionOnlyNavDirections, which carries only the action id.
 */
package com.brabefen.luna.alarms.security_areas;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class SensorsFragmentDirections {
    private SensorsFragmentDirections() {
    }

    @NonNull
    public static ActionSecurityAreaHome actionSecurityAreaHome(@NonNull String alarmId) {
        return new ActionSecurityAreaHome(alarmId);
    }

    @NonNull
    public static NavDirections actionMoveSensors() {
        // ActionOnlyNavDirections holds just the action id, so the Bundle it hands the controller
        // is empty.
        return new ActionOnlyNavDirections(R.id.action_move_sensors);
    }

    /**
     * Same shape as the home action in SelectSensorsFragmentDirections, but equals checks
     * getClass(), so instances of the two classes are never equal even with the same alarmId.
     */
    public static class ActionSecurityAreaHome implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressLint("RestrictedApi")
        private ActionSecurityAreaHome(@NonNull String alarmId) {
            // Runtime guard behind @NonNull; without it a null id would be stored and later
            // written into the Bundle.
            if (alarmId == null) {
                throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("alarmId", alarmId);
        }

        @SuppressLint("RestrictedApi")
        @NonNull
        public ActionSecurityAreaHome setAlarmId(@NonNull String alarmId) {
            if (alarmId == null) {
                throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
            }
            // Replaces any earlier id and returns this so calls chain off the factory.
            this.arguments.put("alarmId", alarmId);
            return this;
        }

        @NonNull
        @Override
        @SuppressLint("RestrictedApi")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // alarmId is always stored by the constructor, so the id is always copied under the
            // alarmId key.
            if (arguments.containsKey("alarmId")) {
                String alarmId = (String) arguments.get("alarmId");
                __result.putString("alarmId", alarmId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_security_area_home;
        }

        @NonNull
        public String getAlarmId() {
            return (String) arguments.get("alarmId");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionSecurityAreaHome that = (ActionSecurityAreaHome) object;
            if (arguments.containsKey("alarmId") != that.arguments.containsKey("alarmId")) {
                return false;
            }
            if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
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
            // For alarmId hash h and action id a this yields 31*(31 + h) + a = 961 + 31h + a, in
            // int arithmetic that wraps on overflow.
            result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSecurityAreaHome(actionId=" + getActionId() + "){"
                    + "alarmId=" + getAlarmId()
                    + "}";
        }
    }
}
