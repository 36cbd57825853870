/*
 * Describes the navigation action from the result screen to the lock setup screen. The static
 * factory returns an action with no arguments set, and the chained setters store lockId, handing
 * and enableBreak in a private map. getArguments turns that map into a Bundle, which the
 * navigation library passes along with the id from getActionId. Unset keys get the string "null"
 * or false in that bundle, and the boolean getters also read unset flags as false, but getLockId
 * returns null for an unset id.
 */
package com.brabefen.luna.ui.setup.lock.handing.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class HandingLockResultFragmentDirections {
  /**
   * Each call returns a fresh action, so setter calls on one action never affect another.
   */
  @NonNull
  public static ActionNavHandingLockResultToNavHandingLockSetup actionNavHandingLockResultToNavHandingLockSetup(
      ) {
    return new ActionNavHandingLockResultToNavHandingLockSetup();
  }

  public static class ActionNavHandingLockResultToNavHandingLockSetup implements NavDirections {
    /**
     * Holds only the arguments set through the setters; defaults are applied on read, not stored
     * here.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavHandingLockResultToNavHandingLockSetup() {
    }

    @NonNull
    public ActionNavHandingLockResultToNavHandingLockSetup setLockId(@Nullable String lockId) {
      this.arguments.put("lockId", lockId);
      return this;
    }

    @NonNull
    public ActionNavHandingLockResultToNavHandingLockSetup setHanding(boolean handing) {
      this.arguments.put("handing", handing);
      return this;
    }

    @NonNull
    public ActionNavHandingLockResultToNavHandingLockSetup setEnableBreak(boolean enableBreak) {
      this.arguments.put("enableBreak", enableBreak);
      return this;
    }

    /**
     * Always emits all three keys, which are the keys HandingLockSetupFragmentArgs.fromBundle
     * reads. Its defaults match that reader's defaults, so a value left unset here parses on the
     * setup screen the same as if it had never been sent.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("lockId")) {
        String lockId = (String) arguments.get("lockId");
        __result.putString("lockId", lockId);
      } else {
        __result.putString("lockId", "null");
      }
      if (arguments.containsKey("handing")) {
        boolean handing = (boolean) arguments.get("handing");
        __result.putBoolean("handing", handing);
      } else {
        __result.putBoolean("handing", false);
      }
      if (arguments.containsKey("enableBreak")) {
        boolean enableBreak = (boolean) arguments.get("enableBreak");
        __result.putBoolean("enableBreak", enableBreak);
      } else {
        __result.putBoolean("enableBreak", false);
      }
      return __result;
    }

    /**
     * Resource id of this action, which the navigation library uses to find the destination; it
     * also takes part in equals and hashCode.
     */
    @Override
    public int getActionId() {
      return R.id.action_nav_handing_lock_result_to_nav_handing_lock_setup;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) arguments.get("lockId");
    }

    @SuppressWarnings("unchecked")
    public boolean getHanding() {
      // The containsKey check makes an unset flag read as false without unboxing a missing value,
      // matching the default getArguments writes.
      return arguments.containsKey("handing") && (boolean) arguments.get("handing");
    }

    @SuppressWarnings("unchecked")
    public boolean getEnableBreak() {
      return arguments.containsKey("enableBreak") && (boolean) arguments.get("enableBreak");
    }

    /**
     * Compares key presence, then values, then action id, so an action with handing explicitly set
     * to false is not equal to one where handing was never set.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavHandingLockResultToNavHandingLockSetup that = (ActionNavHandingLockResultToNavHandingLockSetup) object;
      if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
        return false;
      }
      if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
        return false;
      }
      if (arguments.containsKey("handing") != that.arguments.containsKey("handing")) {
        return false;
      }
      if (getHanding() != that.getHanding()) {
        return false;
      }
      if (arguments.containsKey("enableBreak") != that.arguments.containsKey("enableBreak")) {
        return false;
      }
      if (getEnableBreak() != that.getEnableBreak()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Key presence does not feed the hash, so an unset flag and an explicit false hash the same,
     * which still keeps equal objects hashing alike. Example with nothing set: 1 becomes 31, then
     * 961, then 29791, and the result is 923521 plus the action id.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      result = 31 * result + (getHanding() ? 1 : 0);
      result = 31 * result + (getEnableBreak() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavHandingLockResultToNavHandingLockSetup(actionId=" + getActionId() + "){"
          + "lockId=" + getLockId()
          + ", handing=" + getHanding()
          + ", enableBreak=" + getEnableBreak()
          + "}";
    }
  }
}
