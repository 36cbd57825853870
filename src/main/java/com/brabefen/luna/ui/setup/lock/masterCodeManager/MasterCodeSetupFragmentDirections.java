/*
 * Describes the navigation action from the master-code setup screen to its result screen, with the
 * two arguments it carries, needRetry and lockId. The static method returns an empty action, and
 * the setters fill its map and return the same object for chaining. getArguments turns the map
 * into a Bundle, using false for needRetry and the string "null" for lockId when they are unset.
 * getActionId names the action resource the navigator follows.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class MasterCodeSetupFragmentDirections {
  @NonNull
  public static ActionNavMasterCodeSetupToNavMasterCodeSetupResult actionNavMasterCodeSetupToNavMasterCodeSetupResult(
      ) {
    return new ActionNavMasterCodeSetupToNavMasterCodeSetupResult();
  }

  public static class ActionNavMasterCodeSetupToNavMasterCodeSetupResult implements NavDirections {
    /**
     * Holds a Boolean under "needRetry" and a String or null under "lockId"; only keys that were
     * set are present.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionNavMasterCodeSetupToNavMasterCodeSetupResult() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavMasterCodeSetupToNavMasterCodeSetupResult setNeedRetry(boolean needRetry) {
      // The boolean is autoboxed into the raw map and unboxed again by the readers.
      this.arguments.put("needRetry", needRetry);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavMasterCodeSetupToNavMasterCodeSetupResult setLockId(@Nullable String lockId) {
      this.arguments.put("lockId", lockId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("needRetry")) {
        // Only setNeedRetry writes this key and always with a primitive, so the unboxing cast
        // never meets null.
        boolean needRetry = (boolean) arguments.get("needRetry");
        __result.putBoolean("needRetry", needRetry);
      } else {
        __result.putBoolean("needRetry", false);
      }
      if (arguments.containsKey("lockId")) {
        String lockId = (String) arguments.get("lockId");
        __result.putString("lockId", lockId);
      } else {
        // Matches the "null" default that the destination's args class uses when lockId is absent.
        __result.putString("lockId", "null");
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.action_nav_master_code_setup_to_nav_master_code_setup_result;
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedRetry() {
      // An absent key yields false, the same default getArguments writes.
      return arguments.containsKey("needRetry") && (boolean) arguments.get("needRetry");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getLockId() {
      return (String) arguments.get("lockId");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavMasterCodeSetupToNavMasterCodeSetupResult that = (ActionNavMasterCodeSetupToNavMasterCodeSetupResult) object;
      // Checked apart from the value: unset needRetry and needRetry set to false both read false,
      // yet the actions are unequal.
      if (arguments.containsKey("needRetry") != that.arguments.containsKey("needRetry")) {
        return false;
      }
      if (getNeedRetry() != that.getNeedRetry()) {
        return false;
      }
      if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
        return false;
      }
      if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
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
      int result = 1;
      result = 31 * result + (getNeedRetry() ? 1 : 0);
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      // Mixing in the action id means empty arguments hash to 31*(31*(31+0)+0)+id = 29791 + id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionNavMasterCodeSetupToNavMasterCodeSetupResult(actionId=" + getActionId() + "){"
          + "needRetry=" + getNeedRetry()
          + ", lockId=" + getLockId()
          + "}";
    }
  }
}
