/*
 * Describes the navigation step from the dual lock choice screen to registering the secondary
 * lock. The step carries two required string arguments, primaryLockId and secondaryLockId. The
 * static factory builds the action object, which keeps both values in a HashMap and rejects null.
 * When the action is used, getActionId identifies the graph action and getArguments packs the map
 * into a fresh Bundle.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class ChooseDualLockFragmentDirections {
     @NonNull
     public static ActionChooseRegisterDualLockToSecondaryDualLockRegister actionChooseRegisterDualLockToSecondaryDualLockRegister(
    @NonNull String primaryLockId, @NonNull String secondaryLockId) {
        // Both ids must be non-null, or the constructor throws IllegalArgumentException.
        return new ActionChooseRegisterDualLockToSecondaryDualLockRegister(primaryLockId, secondaryLockId);
     }

  public static class ActionChooseRegisterDualLockToSecondaryDualLockRegister implements NavDirections {
    /**
     * Argument names map to String values. The constructor fills both keys, so getArguments
     * normally emits two entries.
     */
    public final HashMap arguments = new HashMap();

     public ActionChooseRegisterDualLockToSecondaryDualLockRegister(@NonNull String primaryLockId,
        @NonNull String secondaryLockId) {
        // Checks primaryLockId and stores it before checking secondaryLockId. A null secondary id
        // still throws, and the half-filled object is discarded.
        if (primaryLockId == null) {
            throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("primaryLockId", primaryLockId);
        if (secondaryLockId == null) {
            throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("secondaryLockId", secondaryLockId);
     }

     /**
      * Overwrites the stored id and returns the same action, so calls can be chained before
      * navigating.
      */
     @NonNull
     public ActionChooseRegisterDualLockToSecondaryDualLockRegister setPrimaryLockId(
        @NonNull String primaryLockId) {
        if (primaryLockId == null) {
            throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("primaryLockId", primaryLockId);
        return this;
     }

     @NonNull
     public ActionChooseRegisterDualLockToSecondaryDualLockRegister setSecondaryLockId(
        @NonNull String secondaryLockId) {
        if (secondaryLockId == null) {
            throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("secondaryLockId", secondaryLockId);
        return this;
     }

     @Override
     @SuppressWarnings("unchecked")
     @NonNull
     public Bundle getArguments() {
        // Builds a new Bundle on each call, so changes made to a returned Bundle do not affect
        // this action.
        Bundle __result = new Bundle();
        if (arguments.containsKey("primaryLockId")) {
          String primaryLockId = (String) arguments.get("primaryLockId");
          __result.putString("primaryLockId", primaryLockId);
        }
        if (arguments.containsKey("secondaryLockId")) {
          String secondaryLockId = (String) arguments.get("secondaryLockId");
          __result.putString("secondaryLockId", secondaryLockId);
        }
        return __result;
     }

     @Override
     @IdRes
     public int getActionId() {
        // Points at the action defined in the navigation graph resources. Navigation resolves the
        // destination through this id, not through this class.
        return R.id.action_choose_register_dual_lock_to_secondary_dual_lock_register;
     }

     @SuppressWarnings("unchecked")
     @NonNull
     public String getPrimaryLockId() {
        return (String) arguments.get("primaryLockId");
     }

     @SuppressWarnings("unchecked")
     @NonNull
     public String getSecondaryLockId() {
        return (String) arguments.get("secondaryLockId");
     }

     @Override
     public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        // Compares presence and value for each argument in turn, then the action id. Two actions
        // with the same ids are equal.
        ActionChooseRegisterDualLockToSecondaryDualLockRegister that = (ActionChooseRegisterDualLockToSecondaryDualLockRegister) object;
        if (arguments.containsKey("primaryLockId") != that.arguments.containsKey("primaryLockId")) {
            return false;
        }
        if (getPrimaryLockId() != null ? !getPrimaryLockId().equals(that.getPrimaryLockId()) : that.getPrimaryLockId() != null) {
            return false;
        }
        if (arguments.containsKey("secondaryLockId") != that.arguments.containsKey("secondaryLockId")) {
            return false;
        }
        if (getSecondaryLockId() != null ? !getSecondaryLockId().equals(that.getSecondaryLockId()) : that.getSecondaryLockId() != null) {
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
        result = 31 * result + (getPrimaryLockId() != null ? getPrimaryLockId().hashCode() : 0);
        result = 31 * result + (getSecondaryLockId() != null ? getSecondaryLockId().hashCode() : 0);
        // Ids "a" and "b" give 31 * 1 + 97 = 128, then 31 * 128 + 98 = 4066, then 31 * 4066 plus
        // the action id.
        result = 31 * result + getActionId();
        return result;
     }

     @Override
     public String toString() {
        // Shows the action id along with both lock ids.
        return "ActionChooseRegisterDualLockToSecondaryDualLockRegister(actionId=" + getActionId() + "){"
            + "primaryLockId=" + getPrimaryLockId()
            + ", secondaryLockId=" + getSecondaryLockId()
            + "}";
     }
  }
}
