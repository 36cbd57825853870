/*
 * Builds the navigation action that leads from this settings screen to the dual-lock registration
 * destination, carrying two string lock ids and three boolean flags. The static factory hands all
 * five values to the action's constructor, which stores them in one map keyed by argument name.
 * The navigation library reads getActionId for the target and getArguments for the Bundle. The
 * setters can change any value before that. equals, hashCode and toString read the same map.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

@SuppressWarnings("unused")
public class RegisterDualLockSettingsFragmentDirections {
  /**
   * Forwards its arguments unchanged to the constructor, so the constructor's null checks on the
   * two ids apply here too.
   */
  @NonNull
  public static ActionSettingsRegisterDualLockToRegisterDualLock actionSettingsRegisterDualLockToRegisterDualLock(
      @NonNull String primaryLockId, @NonNull String secondaryLockId, boolean unLockTogether,
      boolean lockTogether, boolean secureLockTogether) {
    return new ActionSettingsRegisterDualLockToRegisterDualLock(primaryLockId, secondaryLockId, unLockTogether, lockTogether, secureLockTogether);
  }

  @SuppressWarnings("unused")
  public static class ActionSettingsRegisterDualLockToRegisterDualLock implements NavDirections {
    /**
     * Holds the two ids as String and the three flags as boxed Boolean, keyed by argument name.
     */
    @SuppressWarnings("rawtypes")
    public final HashMap argumentMap = new HashMap();

   /**
    * Each call stores all five keys, so the boolean getters find a value to unbox unless an entry
    * is later removed from the public map directly.
    */
   public ActionSettingsRegisterDualLockToRegisterDualLock(@NonNull String primaryLockId,
        @NonNull String secondaryLockId, boolean unLockTogether, boolean lockTogether,
        boolean secureLockTogether) {
      // primaryLockId is checked and stored before secondaryLockId, so when both are null the
      // exception names primaryLockId.
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("primaryLockId", primaryLockId);
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("secondaryLockId", secondaryLockId);
      // The boolean parameters are autoboxed to Boolean as they go into the map.
      this.argumentMap.put("unLockTogether", unLockTogether);
      this.argumentMap.put("lockTogether", lockTogether);
      this.argumentMap.put("secureLockTogether", secureLockTogether);
    }

    @NonNull
    public ActionSettingsRegisterDualLockToRegisterDualLock setPrimaryLockId(
        @NonNull String primaryLockId) {
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("primaryLockId", primaryLockId);
      return this;
    }

    @NonNull
    public ActionSettingsRegisterDualLockToRegisterDualLock setSecondaryLockId(
        @NonNull String secondaryLockId) {
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("secondaryLockId", secondaryLockId);
      return this;
    }

    /**
     * Flag setters take primitives, so they need no null check; each overwrites its entry and
     * returns this for chaining.
     */
    @NonNull
    public ActionSettingsRegisterDualLockToRegisterDualLock setUnLockTogether(
        boolean unLockTogether) {
      this.argumentMap.put("unLockTogether", unLockTogether);
      return this;
    }

    @NonNull
    public ActionSettingsRegisterDualLockToRegisterDualLock setLockTogether(boolean lockTogether) {
      this.argumentMap.put("lockTogether", lockTogether);
      return this;
    }

    @NonNull
    public ActionSettingsRegisterDualLockToRegisterDualLock setSecureLockTogether(
        boolean secureLockTogether) {
      this.argumentMap.put("secureLockTogether", secureLockTogether);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
public int getActionId() {
      // Resource id of the navigation action; equals and hashCode include it alongside the
      // arguments.
      return R.id.action_settings_register_dual_lock_to_register_dual_lock;
    }

    @Override
    @NonNull
    @SuppressWarnings({"unchecked", "deprecation"})
public Bundle getArguments() {
      // Copies each present entry into a new Bundle under the same key, with putString for the ids
      // and putBoolean for the unboxed flags.
      Bundle result = new Bundle();
      if (argumentMap.containsKey("primaryLockId")) {
        String primaryLockId = (String) argumentMap.get("primaryLockId");
        result.putString("primaryLockId", primaryLockId);
      }
      if (argumentMap.containsKey("secondaryLockId")) {
        String secondaryLockId = (String) argumentMap.get("secondaryLockId");
        result.putString("secondaryLockId", secondaryLockId);
      }
      if (argumentMap.containsKey("unLockTogether")) {
        boolean unLockTogether = (boolean) argumentMap.get("unLockTogether");
        result.putBoolean("unLockTogether", unLockTogether);
      }
      if (argumentMap.containsKey("lockTogether")) {
        boolean lockTogether = (boolean) argumentMap.get("lockTogether");
        result.putBoolean("lockTogether", lockTogether);
      }
      if (argumentMap.containsKey("secureLockTogether")) {
        boolean secureLockTogether = (boolean) argumentMap.get("secureLockTogether");
        result.putBoolean("secureLockTogether", secureLockTogether);
      }
      return result;
    }

    @SuppressWarnings("unchecked")
@NonNull
    public String getPrimaryLockId() {
      return (String) argumentMap.get("primaryLockId");
    }

    @SuppressWarnings("unchecked")
@NonNull
    public String getSecondaryLockId() {
      return (String) argumentMap.get("secondaryLockId");
    }

    @SuppressWarnings("unchecked")
public boolean getUnLockTogether() {
      // Unboxes the stored Boolean; an absent key would make this throw NullPointerException.
      return (boolean) argumentMap.get("unLockTogether");
    }

    @SuppressWarnings("unchecked")
public boolean getLockTogether() {
      return (boolean) argumentMap.get("lockTogether");
    }

    @SuppressWarnings("unchecked")
public boolean getSecureLockTogether() {
      return (boolean) argumentMap.get("secureLockTogether");
    }

    @Override
    @SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
 public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSettingsRegisterDualLockToRegisterDualLock that = (ActionSettingsRegisterDualLockToRegisterDualLock) object;
      // Compares key presence and then value for each of the five arguments in declaration order,
      // the flags as unboxed primitives, and the action id last.
      if (argumentMap.containsKey("primaryLockId") != that.argumentMap.containsKey("primaryLockId")) {
        return false;
      }
      if (getPrimaryLockId() != null ? !getPrimaryLockId().equals(that.getPrimaryLockId()) : that.getPrimaryLockId() != null) {
        return false;
      }
      if (argumentMap.containsKey("secondaryLockId") != that.argumentMap.containsKey("secondaryLockId")) {
        return false;
      }
      if (getSecondaryLockId() != null ? !getSecondaryLockId().equals(that.getSecondaryLockId()) : that.getSecondaryLockId() != null) {
        return false;
      }
      if (argumentMap.containsKey("unLockTogether") != that.argumentMap.containsKey("unLockTogether")) {
        return false;
      }
      if (getUnLockTogether() != that.getUnLockTogether()) {
        return false;
      }
      if (argumentMap.containsKey("lockTogether") != that.argumentMap.containsKey("lockTogether")) {
        return false;
      }
      if (getLockTogether() != that.getLockTogether()) {
        return false;
      }
      if (argumentMap.containsKey("secureLockTogether") != that.argumentMap.containsKey("secureLockTogether")) {
        return false;
      }
      if (getSecureLockTogether() != that.getSecureLockTogether()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      // Folds six values with factor 31, each flag adding 1 for true and 0 for false; with both
      // ids "a" (hash 97) and flags true, false, true the steps give 128, 4065, 126016, 3906496,
      // 121101377, and then 31*121101377 wraps to -540824609 before the action id is added.
      int result = 1;
      result = 31 * result + (getPrimaryLockId() != null ? getPrimaryLockId().hashCode() : 0);
      result = 31 * result + (getSecondaryLockId() != null ? getSecondaryLockId().hashCode() : 0);
      result = 31 * result + (getUnLockTogether() ? 1 : 0);
      result = 31 * result + (getLockTogether() ? 1 : 0);
      result = 31 * result + (getSecureLockTogether() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      // The action id goes in the prefix, followed by the five arguments in declaration order.
      return "ActionSettingsRegisterDualLockToRegisterDualLock(actionId=" + getActionId() + "){"
          + "primaryLockId=" + getPrimaryLockId()
          + ", secondaryLockId=" + getSecondaryLockId()
          + ", unLockTogether=" + getUnLockTogether()
          + ", lockTogether=" + getLockTogether()
          + ", secureLockTogether=" + getSecureLockTogether()
          + "}";
    }
  }
}
