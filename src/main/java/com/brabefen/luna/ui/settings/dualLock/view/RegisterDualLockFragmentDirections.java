/*
 * Describes the single navigation action from the RegisterDualLockFragment destination to a
 * try-out destination, carrying two lock ids and a try-out type, all as String arguments. The
 * static factory creates the action, and its setters can change the values before navigation reads
 * the destination through getActionId and the values through getArguments. Each of the three
 * values is checked for null both in the constructor and in its setter, so these paths never store
 * a null entry.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

/**
 * Holder for the static factory only; it keeps no state of its own.
 */
public class RegisterDualLockFragmentDirections {
  /**
   * Delegates to the action's constructor, so the same null checks apply and the call throws
   * IllegalArgumentException when any of the three strings is null.
   */
  @NonNull
  public static ActionRegisterDualLockToDualLockTryOut actionRegisterDualLockToDualLockTryOut(
      @NonNull String primaryLockId, @NonNull String secondaryLockId,
      @NonNull String tryOutType) {
    return new ActionRegisterDualLockToDualLockTryOut(primaryLockId, secondaryLockId, tryOutType);
  }

  public static class ActionRegisterDualLockToDualLockTryOut implements NavDirections {
    /**
     * Maps argument names to String values; the try-out type is stored under the key try_out_type
     * rather than its Java parameter name, and that key is also the one getArguments writes.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Checks and stores the values in order, so a null secondary id throws after the primary id
     * was put, though the half-filled object is never returned.
     */
    @SuppressWarnings("unchecked")
    public ActionRegisterDualLockToDualLockTryOut(@NonNull String primaryLockId,
        @NonNull String secondaryLockId, @NonNull String tryOutType) {
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("primaryLockId", primaryLockId);
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("secondaryLockId", secondaryLockId);
      if (tryOutType == null) {
        // The message names the stored key rather than the parameter, as the other messages also
        // name their keys.
        throw new IllegalArgumentException("Argument \"try_out_type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("try_out_type", tryOutType);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRegisterDualLockToDualLockTryOut setPrimaryLockId(
        @NonNull String primaryLockId) {
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("primaryLockId", primaryLockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRegisterDualLockToDualLockTryOut setSecondaryLockId(
        @NonNull String secondaryLockId) {
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("secondaryLockId", secondaryLockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRegisterDualLockToDualLockTryOut setTryOutType(@NonNull String tryOutType) {
      if (tryOutType == null) {
        throw new IllegalArgumentException("Argument \"try_out_type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("try_out_type", tryOutType);
      return this;
    }

    /**
     * Copies each present key into a new Bundle; a freshly constructed action has all three, so
     * the Bundle gets three string entries, and each call builds a new Bundle that can be changed
     * without touching this action.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("primaryLockId")) {
        String primaryLockId = (String) arguments.get("primaryLockId");
        __result.putString("primaryLockId", primaryLockId);
      }
      if (arguments.containsKey("secondaryLockId")) {
        String secondaryLockId = (String) arguments.get("secondaryLockId");
        __result.putString("secondaryLockId", secondaryLockId);
      }
      if (arguments.containsKey("try_out_type")) {
        String tryOutType = (String) arguments.get("try_out_type");
        __result.putString("try_out_type", tryOutType);
      }
      return __result;
    }

    /**
     * Names the navigation action by its resource id, a constant that is the same for every
     * instance of this class.
     */
    @Override
    public int getActionId() {
      return R.id.action_register_dual_lock_to_dual_lock_try_out;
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

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTryOutType() {
      return (String) arguments.get("try_out_type");
    }

    /**
     * Compares presence and value for each of the three keys, then the action id, which always
     * matches between two instances of this class because getActionId returns one constant.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionRegisterDualLockToDualLockTryOut that = (ActionRegisterDualLockToDualLockTryOut) object;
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
      if (arguments.containsKey("try_out_type") != that.arguments.containsKey("try_out_type")) {
        return false;
      }
      if (getTryOutType() != null ? !getTryOutType().equals(that.getTryOutType()) : that.getTryOutType() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Uses the same 31-based fold as the args class over the three strings and adds the action id
     * last, so two actions with equal strings always hash alike.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getPrimaryLockId() != null ? getPrimaryLockId().hashCode() : 0);
      result = 31 * result + (getSecondaryLockId() != null ? getSecondaryLockId().hashCode() : 0);
      result = 31 * result + (getTryOutType() != null ? getTryOutType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Puts the action id ahead of the argument values, which helps tell actions apart in logs.
     */
    @Override
    public String toString() {
      return "ActionRegisterDualLockToDualLockTryOut(actionId=" + getActionId() + "){"
          + "primaryLockId=" + getPrimaryLockId()
          + ", secondaryLockId=" + getSecondaryLockId()
          + ", tryOutType=" + getTryOutType()
          + "}";
    }
  }
}
