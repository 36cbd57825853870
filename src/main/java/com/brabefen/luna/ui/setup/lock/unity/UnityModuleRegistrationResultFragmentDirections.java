/*
 * Creates the navigation action from the registration result screen to the check-registration
 * destination. actionResultToCheckRegistration returns an empty action, and its chained setters
 * fill a map of lockId, clearExistingEntryCodes and retryShouldShowError. getArguments turns that
 * map into a Bundle and fills a default for every argument never set. getActionId returns the
 * action's R.id resource.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class UnityModuleRegistrationResultFragmentDirections {
  @NonNull
  public static ActionResultToCheckRegistration actionResultToCheckRegistration() {
    return new ActionResultToCheckRegistration();
  }

  public static class ActionResultToCheckRegistration implements NavDirections {
    /**
     * Starts empty and only the setters add keys. A lockId set to null still counts as present.
     */
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionResultToCheckRegistration setLockId(@Nullable String lockId) {
      // Returns this so calls chain. A null stored here is written to the Bundle as null, unlike a
      // lockId that was never set.
      this.values.put("lockId", lockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionResultToCheckRegistration setClearExistingEntryCodes(
        boolean clearExistingEntryCodes) {
      this.values.put("clearExistingEntryCodes", clearExistingEntryCodes);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionResultToCheckRegistration setRetryShouldShowError(boolean retryShouldShowError) {
      this.values.put("retryShouldShowError", retryShouldShowError);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (values.containsKey("lockId")) {
        String lockId = (String) values.get("lockId");
        __result.putString("lockId", lockId);
      } else {
        // An unset lockId becomes the string "null", not a null reference.
        __result.putString("lockId", "null");
      }
      if (values.containsKey("clearExistingEntryCodes")) {
        boolean clearExistingEntryCodes = (boolean) values.get("clearExistingEntryCodes");
        __result.putBoolean("clearExistingEntryCodes", clearExistingEntryCodes);
      } else {
        // Unset booleans default to false here, but the getters below have no such default.
        __result.putBoolean("clearExistingEntryCodes", false);
      }
      if (values.containsKey("retryShouldShowError")) {
        boolean retryShouldShowError = (boolean) values.get("retryShouldShowError");
        __result.putBoolean("retryShouldShowError", retryShouldShowError);
      } else {
        __result.putBoolean("retryShouldShowError", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_result_to_check_registration;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) values.get("lockId");
    }

    @SuppressWarnings("unchecked")
    public boolean getClearExistingEntryCodes() {
      // Unboxes with no default, so it throws NullPointerException if setClearExistingEntryCodes
      // was never called. Only getArguments tolerates unset flags. equals, hashCode and toString
      // all go through these getters.
      return (boolean) values.get("clearExistingEntryCodes");
    }

    @SuppressWarnings("unchecked")
    public boolean getRetryShouldShowError() {
      return (boolean) values.get("retryShouldShowError");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionResultToCheckRegistration that = (ActionResultToCheckRegistration) object;
      // Checks the presence and value of each argument in turn, then the action id. A never-set
      // lockId and one set to null make two actions unequal.
      if (this.values.containsKey("lockId") != that.values.containsKey("lockId")) {
        return false;
      }
      if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
        return false;
      }
      if (this.values.containsKey("clearExistingEntryCodes") != that.values.containsKey("clearExistingEntryCodes")) {
        return false;
      }
      if (getClearExistingEntryCodes() != that.getClearExistingEntryCodes()) {
        return false;
      }
      if (this.values.containsKey("retryShouldShowError") != that.values.containsKey("retryShouldShowError")) {
        return false;
      }
      if (getRetryShouldShowError() != that.getRetryShouldShowError()) {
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
      // Combines the three arguments and the action id in the same order that equals checks them.
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      result = 31 * result + (getClearExistingEntryCodes() ? 1 : 0);
      result = 31 * result + (getRetryShouldShowError() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionResultToCheckRegistration(actionId=" + getActionId() + "){"
          + "lockId=" + getLockId()
          + ", clearExistingEntryCodes=" + getClearExistingEntryCodes()
          + ", retryShouldShowError=" + getRetryShouldShowError()
          + "}";
    }
  }
}
