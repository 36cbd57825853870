/*
 * Builds the navigation requests that leave the sensor-selection screen. Each static factory
 * returns a NavDirections object that pairs a fixed R.id action with a private HashMap of
 * arguments. The navigation controller reads getActionId to pick the route and getArguments to get
 * the Bundle for the destination. Constructors and setters reject null strings, so after
 * construction every declared key is present and each getter's cast yields a value. The objects
 * can be changed through chained setters, and equals and hashCode read the current map, so
 * changing one after it has been used as a hash key alters its hash.
 */
package com.brabefen.luna.alarms.security_areas;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.Arrays;
import java.util.HashMap;

public class SelectSensorsFragmentDirections {
    /**
     * Private so the holder class cannot be instantiated from outside; callers use the static
     * factories below.
     */
    private SelectSensorsFragmentDirections() {
    }

    /**
     * Route to the security area home screen; a null alarmId makes the constructor throw
     * IllegalArgumentException before any navigation can happen.
     */
    @NonNull
    public static ActionSelectSensorsToSecurityAreaHome actionSelectSensorsToSecurityAreaHome(
            @NonNull String alarmId) {
        return new ActionSelectSensorsToSecurityAreaHome(alarmId);
    }

    /**
     * All five values are required and are checked in parameter order, so the exception names the
     * earliest null parameter.
     */
    @NonNull
    public static ActionSelectSensorsToMoveSensorsWarning actionSelectSensorsToMoveSensorsWarning(
            @NonNull String securityAreaName, @NonNull String securityAreaId,
            @NonNull String[] securityAreasThatWillBecomeEmpty, @NonNull String title,
            @NonNull String buttonTitle) {
        return new ActionSelectSensorsToMoveSensorsWarning(securityAreaName, securityAreaId, securityAreasThatWillBecomeEmpty, title, buttonTitle);
    }

    /**
     * Cannot fail because the argument is primitive; the value reaches the Bundle under
     * showBanner, the same key SensorsFragmentArgs.fromBundle requires.
     */
    @NonNull
    public static ActionSensors actionSensors(boolean showBanner) {
        return new ActionSensors(showBanner);
    }

    /**
     * Carries one required string. The map is raw-typed, so the getter casts, and the null checks
     * in the constructor and setter are what keep that cast from returning null.
     */
    public static class ActionSelectSensorsToSecurityAreaHome implements NavDirections {
        /**
         * Keys double as Bundle keys in getArguments, so renaming one here must match the name the
         * destination reads.
         */
        private final HashMap arguments = new HashMap();

        @SuppressLint("RestrictedApi")
        private ActionSelectSensorsToSecurityAreaHome(@NonNull String alarmId) {
            // The @NonNull annotation is not enforced at runtime; this explicit check is what
            // keeps a null from a Java caller out of the map and the Bundle.
            if (alarmId == null) {
                throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("alarmId", alarmId);
        }

        @SuppressLint("RestrictedApi")
        @NonNull
        public ActionSelectSensorsToSecurityAreaHome setAlarmId(@NonNull String alarmId) {
            if (alarmId == null) {
                throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
            }
            // put replaces any earlier value for the key, so repeated calls keep only the last id;
            // returning this lets calls chain off the factory result.
            this.arguments.put("alarmId", alarmId);
            return this;
        }

        @NonNull
        @Override
        @SuppressLint("RestrictedApi")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The constructor always stores alarmId, so this copy always runs; the guard only
            // matters if the key were absent.
            if (arguments.containsKey("alarmId")) {
                String alarmId = (String) arguments.get("alarmId");
                __result.putString("alarmId", alarmId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // The controller uses this resource id, not the class, to find the route in the
            // navigation graph.
            return R.id.action_select_sensors_to_security_area_home;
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
            ActionSelectSensorsToSecurityAreaHome that = (ActionSelectSensorsToSecurityAreaHome) object;
            // Both instances store alarmId from construction, so this check passes and equality
            // rests on the string value and the action id.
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
            // For alarmId hash h and action id a the result is 31*(31*1 + h) + a = 961 + 31h + a,
            // computed in int and allowed to wrap on overflow.
            result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Gives text such as
            // ActionSelectSensorsToSecurityAreaHome(actionId=<number>){alarmId=<value>}; the
            // action id prints as its resource integer, not its name.
            return "ActionSelectSensorsToSecurityAreaHome(actionId=" + getActionId() + "){"
                    + "alarmId=" + getAlarmId()
                    + "}";
        }
    }

    /**
     * Carries five required arguments: the area name and id, a string array, and the title and
     * buttonTitle strings.
     */
    public static class ActionSelectSensorsToMoveSensorsWarning implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressLint("RestrictedApi")
        private ActionSelectSensorsToMoveSensorsWarning(@NonNull String securityAreaName,
                @NonNull String securityAreaId,
                @NonNull String[] securityAreasThatWillBecomeEmpty, @NonNull String title,
                @NonNull String buttonTitle) {
            // Checks stop at the first null, so with both title and buttonTitle null the exception
            // names title only.
            if (securityAreaName == null) {
                throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
            }
            if (securityAreaId == null) {
                throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
            }
            if (securityAreasThatWillBecomeEmpty == null) {
                throw new IllegalArgumentException("Argument \"securityAreasThatWillBecomeEmpty\" is marked as non-null but was passed a null value.");
            }
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            if (buttonTitle == null) {
                throw new IllegalArgumentException("Argument \"buttonTitle\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("securityAreaName", securityAreaName);
            this.arguments.put("securityAreaId", securityAreaId);
            // The map keeps the caller's array reference, so later changes the caller makes to
            // that array show up in the getter and in getArguments.
            this.arguments.put("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
            this.arguments.put("title", title);
            this.arguments.put("buttonTitle", buttonTitle);
        }

        /**
         * Each setter repeats the constructor's null check for its one key, so the
         * every-key-non-null rule still holds after mutation.
         */
        @SuppressLint("RestrictedApi")
        @NonNull
        public ActionSelectSensorsToMoveSensorsWarning setSecurityAreaName(
                @NonNull String securityAreaName) {
            if (securityAreaName == null) {
                throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("securityAreaName", securityAreaName);
            return this;
        }

        @SuppressLint("RestrictedApi")
        @NonNull
        public ActionSelectSensorsToMoveSensorsWarning setSecurityAreaId(
                @NonNull String securityAreaId) {
            if (securityAreaId == null) {
                throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("securityAreaId", securityAreaId);
            return this;
        }

        @SuppressLint("RestrictedApi")
        @NonNull
        public ActionSelectSensorsToMoveSensorsWarning setSecurityAreasThatWillBecomeEmpty(
                @NonNull String[] securityAreasThatWillBecomeEmpty) {
            if (securityAreasThatWillBecomeEmpty == null) {
                throw new IllegalArgumentException("Argument \"securityAreasThatWillBecomeEmpty\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
            return this;
        }

        @SuppressLint("RestrictedApi")
        @NonNull
        public ActionSelectSensorsToMoveSensorsWarning setTitle(@NonNull String title) {
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("title", title);
            return this;
        }

        @SuppressLint("RestrictedApi")
        @NonNull
        public ActionSelectSensorsToMoveSensorsWarning setButtonTitle(@NonNull String buttonTitle) {
            if (buttonTitle == null) {
                throw new IllegalArgumentException("Argument \"buttonTitle\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("buttonTitle", buttonTitle);
            return this;
        }

        @NonNull
        @Override
        @SuppressLint("RestrictedApi")
        public Bundle getArguments() {
            // Copies each entry with the type-specific put method: the array goes in through
            // putStringArray and the rest through putString, so the destination must read the
            // array with the matching array getter.
            Bundle __result = new Bundle();
            if (arguments.containsKey("securityAreaName")) {
                String securityAreaName = (String) arguments.get("securityAreaName");
                __result.putString("securityAreaName", securityAreaName);
            }
            if (arguments.containsKey("securityAreaId")) {
                String securityAreaId = (String) arguments.get("securityAreaId");
                __result.putString("securityAreaId", securityAreaId);
            }
            if (arguments.containsKey("securityAreasThatWillBecomeEmpty")) {
                String[] securityAreasThatWillBecomeEmpty = (String[]) arguments.get("securityAreasThatWillBecomeEmpty");
                __result.putStringArray("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
            }
            if (arguments.containsKey("title")) {
                String title = (String) arguments.get("title");
                __result.putString("title", title);
            }
            if (arguments.containsKey("buttonTitle")) {
                String buttonTitle = (String) arguments.get("buttonTitle");
                __result.putString("buttonTitle", buttonTitle);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Resource id of the warning route; equals and hashCode include it, so two requests
            // with equal arguments but different actions are never equal.
            return R.id.action_select_sensors_to_move_sensors_warning;
        }

        @NonNull
        public String getSecurityAreaName() {
            return (String) arguments.get("securityAreaName");
        }

        @NonNull
        public String getSecurityAreaId() {
            return (String) arguments.get("securityAreaId");
        }

        /**
         * Returns the stored array itself, so a caller that edits it also changes this object's
         * argument.
         */
        @NonNull
        @SuppressWarnings("unchecked")
        public String[] getSecurityAreasThatWillBecomeEmpty() {
            return (String[]) arguments.get("securityAreasThatWillBecomeEmpty");
        }

        @NonNull
        public String getTitle() {
            return (String) arguments.get("title");
        }

        @NonNull
        public String getButtonTitle() {
            return (String) arguments.get("buttonTitle");
        }

        /**
         * Compares entries in declaration order, each as a presence check then a value check, and
         * finishes with the action id; the first mismatch returns false.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionSelectSensorsToMoveSensorsWarning that = (ActionSelectSensorsToMoveSensorsWarning) object;
            if (arguments.containsKey("securityAreaName") != that.arguments.containsKey("securityAreaName")) {
                return false;
            }
            if (getSecurityAreaName() != null ? !getSecurityAreaName().equals(that.getSecurityAreaName()) : that.getSecurityAreaName() != null) {
                return false;
            }
            if (arguments.containsKey("securityAreaId") != that.arguments.containsKey("securityAreaId")) {
                return false;
            }
            if (getSecurityAreaId() != null ? !getSecurityAreaId().equals(that.getSecurityAreaId()) : that.getSecurityAreaId() != null) {
                return false;
            }
            if (arguments.containsKey("securityAreasThatWillBecomeEmpty") != that.arguments.containsKey("securityAreasThatWillBecomeEmpty")) {
                return false;
            }
            if (getSecurityAreasThatWillBecomeEmpty() != null ? !getSecurityAreasThatWillBecomeEmpty().equals(that.getSecurityAreasThatWillBecomeEmpty()) : that.getSecurityAreasThatWillBecomeEmpty() != null) {
                return false;
            }
            if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
                return false;
            }
            if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
                return false;
            }
            if (arguments.containsKey("buttonTitle") != that.arguments.containsKey("buttonTitle")) {
                return false;
            }
            if (getButtonTitle() != null ? !getButtonTitle().equals(that.getButtonTitle()) : that.getButtonTitle() != null) {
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
            // Hashes the five arguments in declaration order and then the action id; the array's
            // contribution comes from Arrays.hashCode, which combines element hashes, so arrays
            // with the same elements contribute the same amount.
            result = 31 * result + (getSecurityAreaName() != null ? getSecurityAreaName().hashCode() : 0);
            result = 31 * result + (getSecurityAreaId() != null ? getSecurityAreaId().hashCode() : 0);
            result = 31 * result + Arrays.hashCode(getSecurityAreasThatWillBecomeEmpty());
            result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
            result = 31 * result + (getButtonTitle() != null ? getButtonTitle().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSelectSensorsToMoveSensorsWarning(actionId=" + getActionId() + "){"
                    + "securityAreaName=" + getSecurityAreaName()
                    + ", securityAreaId=" + getSecurityAreaId()
                    + ", securityAreasThatWillBecomeEmpty=" + getSecurityAreasThatWillBecomeEmpty()
                    + ", title=" + getTitle()
                    + ", buttonTitle=" + getButtonTitle()
                    + "}";
        }
    }

    /**
     * Carries one boolean; a primitive cannot be null, and the constructor always stores it, so
     * the unboxing cast in getShowBanner never meets a missing entry.
     */
    public static class ActionSensors implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressLint("RestrictedApi")
        private ActionSensors(boolean showBanner) {
            // Autoboxed to Boolean to fit the raw map; getArguments and getShowBanner unbox it
            // back.
            this.arguments.put("showBanner", showBanner);
        }

        @SuppressLint("RestrictedApi")
        @NonNull
        public ActionSensors setShowBanner(boolean showBanner) {
            this.arguments.put("showBanner", showBanner);
            return this;
        }

        @NonNull
        @Override
        @SuppressLint("RestrictedApi")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("showBanner")) {
                // Unboxing cast; it works because only Boolean values are ever stored under this
                // key.
                boolean showBanner = (boolean) arguments.get("showBanner");
                __result.putBoolean("showBanner", showBanner);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_sensors;
        }

        public boolean getShowBanner() {
            return (boolean) arguments.get("showBanner");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionSensors that = (ActionSensors) object;
            if (arguments.containsKey("showBanner") != that.arguments.containsKey("showBanner")) {
                return false;
            }
            // Both getters return primitives, so != compares the values directly.
            if (getShowBanner() != that.getShowBanner()) {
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
            // true contributes 1 and false 0: with action id a the hash is 31*(31+1) + a = 992 + a
            // for true and 31*31 + a = 961 + a for false.
            result = 31 * result + (getShowBanner() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSensors(actionId=" + getActionId() + "){"
                    + "showBanner=" + getShowBanner()
                    + "}";
        }
    }
}
