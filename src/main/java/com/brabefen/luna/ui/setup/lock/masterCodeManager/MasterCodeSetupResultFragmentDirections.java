/*
 * Builds the navigation action that leads from the master-code setup result screen back to
 * master-code setup, optionally carrying a lock id. The static factory returns a fresh action
 * object, and callers may chain setLockId on it. The Navigation library then reads getActionId and
 * getArguments to perform the move, with the stored id copied into a Bundle under the key
 * "lockId".
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class MasterCodeSetupResultFragmentDirections {

    @NonNull
    public static ActionNavMasterCodeSetupResultToNavMasterCodeSetup actionNavMasterCodeSetupResultToNavMasterCodeSetup() {
        return new ActionNavMasterCodeSetupResultToNavMasterCodeSetup();
    }

    public static class ActionNavMasterCodeSetupResultToNavMasterCodeSetup implements NavDirections {
        /**
         * Raw map from argument name to value. Only the key "lockId" is ever written, and a key
         * present with a null value counts as different from an absent key.
         */
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionNavMasterCodeSetupResultToNavMasterCodeSetup setLockId(
                @Nullable String lockId) {
            this.arguments.put("lockId", lockId);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("lockId")) {
                String lockId = (String) arguments.get("lockId");
                __result.putString("lockId", lockId);
            } else {
                // When setLockId was never called, the Bundle still gets a "lockId" entry, holding
                // the fixed four-character string shown here rather than a null value.
                __result.putString("lockId", "null");
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_nav_master_code_setup_result_to_nav_master_code_setup;
        }

        @SuppressWarnings("unchecked")
        @Nullable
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
            ActionNavMasterCodeSetupResultToNavMasterCodeSetup that = (ActionNavMasterCodeSetupResultToNavMasterCodeSetup) object;
            // Calling setLockId(null) and never calling setLockId are told apart here. hashCode
            // treats both as a null id, so equal objects still get equal hashes.
            if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
                return false;
            }
            if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Uses the usual 31-multiplier combination: a null id contributes 0, giving 31 * 31 +
            // actionId when no id is held.
            result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionNavMasterCodeSetupResultToNavMasterCodeSetup(actionId=" + getActionId() + "){"
                    + "lockId=" + getLockId()
                    + "}";
        }
    }
}
