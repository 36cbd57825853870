/*
 * Builds the navigation request that leads from the secondary dual-lock registration screen to the
 * register-dual-lock settings screen and carries two lock IDs. The static factory creates an
 * action object that stores both IDs in a map keyed by argument name. The optional setters replace
 * either ID. A NavController navigating with this object reads getActionId for the destination and
 * getArguments for the Bundle it hands over. Equality, hashing and the string form cover both IDs
 * and the action ID.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class SecondaryDualLockRegisterFragmentDirections {
  /**
   * Private, so the class can't be instantiated; callers use only the static factory below.
   */
  private SecondaryDualLockRegisterFragmentDirections() {
  }

  /**
   * Null IDs are rejected by the action's constructor with IllegalArgumentException, not by this
   * method.
   */
  @NonNull
  public static ActionSecondaryDualLockRegisterToSettingsRegisterDualLock actionSecondaryDualLockRegisterToSettingsRegisterDualLock(
      @NonNull String primaryLockId, @NonNull String secondaryLockId) {
    return new ActionSecondaryDualLockRegisterToSettingsRegisterDualLock(primaryLockId, secondaryLockId);
  }

  public static class ActionSecondaryDualLockRegisterToSettingsRegisterDualLock implements NavDirections {
    /**
     * Raw map from argument name to value. After construction it always holds both keys, because
     * the constructor stores both and the setters only overwrite them.
     */
    private final HashMap arguments = new HashMap();

    private ActionSecondaryDualLockRegisterToSettingsRegisterDualLock(@NonNull String primaryLockId,
        @NonNull String secondaryLockId) {
      // The @NonNull annotation is not enforced at run time, so null is checked by hand. Because
      // primaryLockId is checked first, a null primary ID throws before the secondary ID is
      // examined.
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
     * Returns this, so calls can be chained before the object is passed to navigation.
     */
    @NonNull
    public ActionSecondaryDualLockRegisterToSettingsRegisterDualLock setPrimaryLockId(
        @NonNull String primaryLockId) {
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("primaryLockId", primaryLockId);
      return this;
    }

    @NonNull
    public ActionSecondaryDualLockRegisterToSettingsRegisterDualLock setSecondaryLockId(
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
      // A fresh Bundle is built on every call, so changing the returned Bundle doesn't alter the
      // stored arguments. Each value is written under the same key it has in the map.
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
    public int getActionId() {
      // Fixed resource ID of the navigation action. It doesn't depend on the arguments.
      return R.id.action_secondary_dual_lock_register_to_settings_register_dual_lock;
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
      ActionSecondaryDualLockRegisterToSettingsRegisterDualLock that = (ActionSecondaryDualLockRegisterToSettingsRegisterDualLock) object;
      // Both objects always hold both keys, so these key checks pass. The null-safe value
      // comparison that follows decides the result.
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
      // Compares the action ID as well, even though it is the same constant for every instance of
      // this class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Starts at 1 and folds in each hash with multiplier 31, wrapping on int overflow. For ID
      // hashes h1 and h2 and action ID a, the result is 31*(31*(31+h1)+h2)+a.
      result = 31 * result + (getPrimaryLockId() != null ? getPrimaryLockId().hashCode() : 0);
      result = 31 * result + (getSecondaryLockId() != null ? getSecondaryLockId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSecondaryDualLockRegisterToSettingsRegisterDualLock(actionId=" + getActionId() + "){"
          + "primaryLockId=" + getPrimaryLockId()
          + ", secondaryLockId=" + getSecondaryLockId()
          + "}";
    }
  }
}
