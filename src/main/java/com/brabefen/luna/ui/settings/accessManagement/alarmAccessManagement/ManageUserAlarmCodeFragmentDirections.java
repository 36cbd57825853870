/*
 * Builds the navigation request that leaves the manage-user-alarm-code screen for the digital
 * personal code screen, carrying an alarm ID, a user ID and two flags. The static method is the
 * entry point. It returns an action object that keeps all four values in a key-to-value map and
 * lets callers change them through chained setters. The navigation library reads the values back
 * as a Bundle through getArguments. Equality, hashing and the text form are all derived from the
 * action ID and the map contents.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class ManageUserAlarmCodeFragmentDirections {
    /**
     * Both strings must be non-null; a null makes the constructor throw IllegalArgumentException,
     * so no action is returned.
     */
    @NonNull
    public static ActionManageUserAlarmCodeToDigitalPersonalCode actionManageUserAlarmCodeToDigitalPersonalCode(
            @NonNull String alarmId, @NonNull String userId, boolean isFromCredentials,
            boolean showDeactivatedBanner) {
        return new ActionManageUserAlarmCodeToDigitalPersonalCode(alarmId, userId, isFromCredentials, showDeactivatedBanner);
    }

    public static class ActionManageUserAlarmCodeToDigitalPersonalCode implements
            NavDirections {
        /**
         * Holds each argument under the same key string that getArguments writes into the Bundle:
         * the IDs as String and the flags as boxed Boolean, which the getters cast back. The map
         * is a raw type, so nothing checks value types when a value is stored.
         */
        public final HashMap arguments = new HashMap();

        public ActionManageUserAlarmCodeToDigitalPersonalCode(@NonNull String alarmId,
                @NonNull String userId, boolean isFromCredentials, boolean showDeactivatedBanner) {
            // Each string is checked just before it is stored. A null alarmId throws before any
            // key is put, and a null userId throws after alarmId is stored; the constructor fails
            // in both cases.
            if (alarmId == null) {
                throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("alarmId", alarmId);
            if (userId == null) {
                throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("userId", userId);
            // Flags are primitives, so they need no null check, and after construction all four
            // keys are present.
            this.arguments.put("isFromCredentials", isFromCredentials);
            this.arguments.put("showDeactivatedBanner", showDeactivatedBanner);
        }

        @NonNull
        public ActionManageUserAlarmCodeToDigitalPersonalCode setAlarmId(@NonNull String alarmId) {
            // Replaces the stored alarm ID under the constructor's null rule and returns this, so
            // calls chain, e.g. action.setAlarmId(a).setUserId(u).
            if (alarmId == null) {
                throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("alarmId", alarmId);
            return this;
        }

        @NonNull
        public ActionManageUserAlarmCodeToDigitalPersonalCode setUserId(@NonNull String userId) {
            if (userId == null) {
                throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("userId", userId);
            return this;
        }

        @NonNull
        public ActionManageUserAlarmCodeToDigitalPersonalCode setIsFromCredentials(boolean isFromCredentials) {
            this.arguments.put("isFromCredentials", isFromCredentials);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionManageUserAlarmCodeToDigitalPersonalCode setShowDeactivatedBanner(
                boolean showDeactivatedBanner) {
            this.arguments.put("showDeactivatedBanner", showDeactivatedBanner);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Copies only the keys present in the map, under the same names, with putString for
            // the IDs and putBoolean for the flags. A new Bundle is built on each call, so a later
            // setter call does not alter a Bundle already returned.
            Bundle __result = new Bundle();
            if (arguments.containsKey("alarmId")) {
                String alarmId = (String) arguments.get("alarmId");
                __result.putString("alarmId", alarmId);
            }
            if (arguments.containsKey("userId")) {
                String userId = (String) arguments.get("userId");
                __result.putString("userId", userId);
            }
            if (arguments.containsKey("isFromCredentials")) {
                boolean isFromCredentials = (boolean) arguments.get("isFromCredentials");
                __result.putBoolean("isFromCredentials", isFromCredentials);
            }
            if (arguments.containsKey("showDeactivatedBanner")) {
                boolean showDeactivatedBanner = (boolean) arguments.get("showDeactivatedBanner");
                __result.putBoolean("showDeactivatedBanner", showDeactivatedBanner);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_manageUserAlarmCode_to_digital_personal_code;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getAlarmId() {
            return (String) arguments.get("alarmId");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getUserId() {
            return (String) arguments.get("userId");
        }

        @SuppressWarnings("unchecked")
        public boolean getIsFromCredentials() {
            // Unboxes the stored Boolean, which the constructor always puts, so this returns the
            // last value given to the constructor or setter.
            return (boolean) arguments.get("isFromCredentials");
        }

        @SuppressWarnings("unchecked")
        public boolean getShowDeactivatedBanner() {
            return (boolean) arguments.get("showDeactivatedBanner");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionManageUserAlarmCodeToDigitalPersonalCode that = (ActionManageUserAlarmCodeToDigitalPersonalCode) object;
            if (arguments.containsKey("alarmId") != that.arguments.containsKey("alarmId")) {
                return false;
            }
            // Compares IDs by value with String.equals and treats two nulls as equal, after first
            // requiring both maps to agree on whether the key exists.
            if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
                return false;
            }
            if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
                return false;
            }
            if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
                return false;
            }
            if (arguments.containsKey("isFromCredentials") != that.arguments.containsKey("isFromCredentials")) {
                return false;
            }
            if (getIsFromCredentials() != that.getIsFromCredentials()) {
                return false;
            }
            if (arguments.containsKey("showDeactivatedBanner") != that.arguments.containsKey("showDeactivatedBanner")) {
                return false;
            }
            if (getShowDeactivatedBanner() != that.getShowDeactivatedBanner()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the fields in a fixed order, multiplying the running value by 31 at each step,
            // with each flag counting as 1 or 0. It uses the same values that equals compares, so
            // equal actions always get equal hash codes.
            int result = 1;
            result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
            result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
            result = 31 * result + (getIsFromCredentials() ? 1 : 0);
            result = 31 * result + (getShowDeactivatedBanner() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionManageUserAlarmCodeToDigitalPersonalCode(actionId=" + getActionId() + "){"
                    + "alarmId=" + getAlarmId()
                    + ", userId=" + getUserId()
                    + ", isFromCredentials=" + getIsFromCredentials()
                    + ", showDeactivatedBanner=" + getShowDeactivatedBanner()
                    + "}";
        }
    }
}
