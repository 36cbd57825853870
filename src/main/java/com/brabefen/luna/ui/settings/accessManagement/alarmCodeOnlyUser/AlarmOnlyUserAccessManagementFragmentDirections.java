/*
 * Builds the navigation requests that leave the alarm-only-user access management screen. Three
 * destinations need no data and get plain action-ID requests. The other two need strings, so they
 * get action classes that keep the values in a key-to-value map, reject nulls and offer chained
 * setters and getters. Those classes turn the map into a Bundle when the navigation library reads
 * the arguments. Their equality, hash codes and text forms come from the action ID and the stored
 * values.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class AlarmOnlyUserAccessManagementFragmentDirections {
    /**
     * Returns an action whose constructor rejects a null alarmId with IllegalArgumentException.
     */
    @NonNull
    public static ActionAlarmOnlyUserAccessManagementFragmentToChooseUserAlarmSecurityAreaFragment actionAlarmOnlyUserAccessManagementFragmentToChooseUserAlarmSecurityAreaFragment(
            @NonNull String alarmId) {
        return new ActionAlarmOnlyUserAccessManagementFragmentToChooseUserAlarmSecurityAreaFragment(alarmId);
    }

    @NonNull
    public static NavDirections actionAlarmOnlyUserAccessManagementFragmentToCreateAlarmCodeFragment() {
        return new ActionOnlyNavDirections(R.id.action_alarmOnlyUserAccessManagementFragment_to_createAlarmCodeFragment);
    }

    @NonNull
    public static ActionAlarmOnlyUserAccessManagementFragmentToSendCodeViaSMSFragment actionAlarmOnlyUserAccessManagementFragmentToSendCodeViaSMSFragment(
            @NonNull String pin, @NonNull String houseId) {
        return new ActionAlarmOnlyUserAccessManagementFragmentToSendCodeViaSMSFragment(pin, houseId);
    }

    @NonNull
    public static NavDirections actionAlarmOnlyUserAccessManagementFragmentToErrorSavingAlarmCodeFragment() {
        return new ActionOnlyNavDirections(R.id.action_alarmOnlyUserAccessManagementFragment_to_errorSavingAlarmCodeFragment);
    }

    @NonNull
    public static NavDirections actionAlarmOnlyUserAccessManagementFragmentToAccessScheduleFragment() {
        return new ActionOnlyNavDirections(R.id.action_alarmOnlyUserAccessManagementFragment_to_accessScheduleFragment);
    }

    public static class ActionAlarmOnlyUserAccessManagementFragmentToChooseUserAlarmSecurityAreaFragment
            implements NavDirections {
        /**
         * Stores the alarm ID under the key AlarmId, with a capital A, and the Bundle uses the
         * same key. Bundle keys are case-sensitive, so a lookup of alarmId would not find it.
         */
        public final HashMap arguments = new HashMap();

        public ActionAlarmOnlyUserAccessManagementFragmentToChooseUserAlarmSecurityAreaFragment(
                @NonNull String alarmId) {
            // The check runs before storing, so a constructed action always has the AlarmId key
            // with a non-null value.
            if (alarmId == null) {
                throw new IllegalArgumentException("Argument \"AlarmId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("AlarmId", alarmId);
        }

        @NonNull
        public ActionAlarmOnlyUserAccessManagementFragmentToChooseUserAlarmSecurityAreaFragment setAlarmId(
                @NonNull String alarmId) {
            if (alarmId == null) {
                throw new IllegalArgumentException("Argument \"AlarmId\" is marked as non-null but was passed a null value.");
            }
            // Overwrites the value, after the same null check as the constructor, and returns this
            // for chaining.
            this.arguments.put("AlarmId", alarmId);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Copies the value only if the key exists, so each call returns a new Bundle with at
            // most this one string entry.
            if (arguments.containsKey("AlarmId")) {
                String alarmId = (String) arguments.get("AlarmId");
                __result.putString("AlarmId", alarmId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_alarmOnlyUserAccessManagementFragment_to_chooseUserAlarmSecurityAreaFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getAlarmId() {
            return (String) arguments.get("AlarmId");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionAlarmOnlyUserAccessManagementFragmentToChooseUserAlarmSecurityAreaFragment that = (ActionAlarmOnlyUserAccessManagementFragmentToChooseUserAlarmSecurityAreaFragment) object;
            // Two actions are equal only if they agree on whether the key exists, on the stored ID
            // by String.equals (two nulls count as equal) and on the action ID.
            if (arguments.containsKey("AlarmId") != that.arguments.containsKey("AlarmId")) {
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
            // Starts from 1 and folds in each value after multiplying by 31. For example, an alarm
            // ID with hash h and action ID a give 31*(31+h)+a = 961+31h+a, in int arithmetic that
            // may wrap.
            result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionAlarmOnlyUserAccessManagementFragmentToChooseUserAlarmSecurityAreaFragment(actionId="
                    + getActionId() + "){"
                    + "AlarmId=" + getAlarmId()
                    + "}";
        }
    }

    public static class ActionAlarmOnlyUserAccessManagementFragmentToSendCodeViaSMSFragment
            implements NavDirections {
        /**
         * Holds the PIN under pin and the house ID under houseId, both as strings, the same keys
         * getArguments writes to the Bundle.
         */
        public final HashMap arguments = new HashMap();

        public ActionAlarmOnlyUserAccessManagementFragmentToSendCodeViaSMSFragment(
                @NonNull String pin, @NonNull String houseId) {
            // The PIN is checked and stored before the house ID is checked, so a null houseId
            // throws with pin already stored. The constructor fails in either case.
            if (pin == null) {
                throw new IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("pin", pin);
            if (houseId == null) {
                throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("houseId", houseId);
        }

        @NonNull
        public ActionAlarmOnlyUserAccessManagementFragmentToSendCodeViaSMSFragment setPin(
                @NonNull String pin) {
            // Rejects null as the constructor does and replaces the stored PIN, returning this so
            // setPin and setHouseId can be chained.
            if (pin == null) {
                throw new IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("pin", pin);
            return this;
        }

        @NonNull
        public ActionAlarmOnlyUserAccessManagementFragmentToSendCodeViaSMSFragment setHouseId(
                @NonNull String houseId) {
            if (houseId == null) {
                throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("houseId", houseId);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            // Copies each key only if present; both are present after construction, so the Bundle
            // normally has two string entries.
            Bundle __result = new Bundle();
            if (arguments.containsKey("pin")) {
                String pin = (String) arguments.get("pin");
                __result.putString("pin", pin);
            }
            if (arguments.containsKey("houseId")) {
                String houseId = (String) arguments.get("houseId");
                __result.putString("houseId", houseId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_alarmOnlyUserAccessManagementFragment_to_sendCodeViaSMSFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getPin() {
            // Casts back from the raw map; the constructor and setter only ever store strings
            // under this key.
            return (String) arguments.get("pin");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getHouseId() {
            return (String) arguments.get("houseId");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionAlarmOnlyUserAccessManagementFragmentToSendCodeViaSMSFragment that = (ActionAlarmOnlyUserAccessManagementFragmentToSendCodeViaSMSFragment) object;
            if (arguments.containsKey("pin") != that.arguments.containsKey("pin")) {
                return false;
            }
            // Compares the PIN and then the house ID, each by String.equals with nulls equal and
            // each after checking that both maps agree on the key, and finally the action IDs.
            if (getPin() != null ? !getPin().equals(that.getPin()) : that.getPin() != null) {
                return false;
            }
            if (arguments.containsKey("houseId") != that.arguments.containsKey("houseId")) {
                return false;
            }
            if (getHouseId() != null ? !getHouseId().equals(that.getHouseId()) : that.getHouseId() != null) {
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
            // Uses the same 31-based fold over pin, houseId and action ID. With hashes p and h and
            // action ID a, the result is 31*(31*(31+p)+h)+a, which is 29791+961p+31h+a.
            result = 31 * result + (getPin() != null ? getPin().hashCode() : 0);
            result = 31 * result + (getHouseId() != null ? getHouseId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Lists the action ID first, then both stored values in the order pin, houseId.
            return "ActionAlarmOnlyUserAccessManagementFragmentToSendCodeViaSMSFragment(actionId="
                    + getActionId() + "){"
                    + "pin=" + getPin()
                    + ", houseId=" + getHouseId()
                    + "}";
        }
    }
}
