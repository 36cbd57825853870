/*
 * Creates the navigation action identified by
 * R.id.action_primary_dual_lock_register_to_choose_register_dual_lock, carrying primaryLockId as
 * its one argument. The static factory and the action's constructor both reject a null id.
 * getArguments packs the id into a fresh Bundle, and getActionId supplies the resource id, which
 * together describe the navigation step. Two actions are equal when their ids and action ids
 * match.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class PrimaryDualLockRegisterFragmentDirections {
    @NonNull
    public static ActionPrimaryDualLockRegisterToChooseRegisterDualLock actionPrimaryDualLockRegisterToChooseRegisterDualLock(@NonNull String primaryLockId) {
        return new ActionPrimaryDualLockRegisterToChooseRegisterDualLock(primaryLockId);
    }

    public static class ActionPrimaryDualLockRegisterToChooseRegisterDualLock implements NavDirections {
        /**
         * Raw map from argument name to value, read back by getArguments and getPrimaryLockId.
         */
        public final HashMap arguments;

        public ActionPrimaryDualLockRegisterToChooseRegisterDualLock(@NonNull String primaryLockId) {
            this.arguments = new HashMap();
            // Runtime null check because @NonNull alone does not stop a Java caller from passing
            // null.
            if (primaryLockId != null) {
                this.arguments.put("primaryLockId", primaryLockId);
                return;
            }
            throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public ActionPrimaryDualLockRegisterToChooseRegisterDualLock setPrimaryLockId(@NonNull String primaryLockId) {
            if (primaryLockId != null) {
                this.arguments.put("primaryLockId", primaryLockId);
                return this;
            }
            throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle on each call, so changes to it do not alter this action.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("primaryLockId")) {
                __result.putString("primaryLockId", (String) this.arguments.get("primaryLockId"));
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_primary_dual_lock_register_to_choose_register_dual_lock;
        }

        @NonNull
        public String getPrimaryLockId() {
            // The constructor always stores a non-null id under this key, so the cast returns it.
            return (String) this.arguments.get("primaryLockId");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionPrimaryDualLockRegisterToChooseRegisterDualLock that = (ActionPrimaryDualLockRegisterToChooseRegisterDualLock) object;
            // Key presence must match before the ids are compared null-safely.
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
            // Both action ids come from the same constant in getActionId, so once the ids match
            // this comparison holds for any two instances of this class.
            if (getActionId() == that.getActionId()) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Example: id "a" gives (31 + 97) * 31 + actionId = 3968 + actionId.
            return ((31 + (getPrimaryLockId() != null ? getPrimaryLockId().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionPrimaryDualLockRegisterToChooseRegisterDualLock(actionId=" + getActionId() + "){primaryLockId=" + getPrimaryLockId() + "}";
        }
    }
}
