/*
 * Describes the two navigation moves out of the instructions screen: back to the registration
 * check and on to the result screen. Each static method returns a new action whose setters record
 * arguments in a map and return the same object for chaining. Navigation then reads getActionId
 * and getArguments. getArguments writes every key, using the text "null" for an unset lockId and
 * false for an unset flag. equals, hashCode and toString read the same getters, and equals also
 * requires the same keys to have been set.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class UnityModuleRegInstructionsFragmentDirections {
  @NonNull
  public static ActionInstructionsToCheckRegistration actionInstructionsToCheckRegistration() {
    return new ActionInstructionsToCheckRegistration();
  }

  @NonNull
  public static ActionInstructionsToResult actionInstructionsToResult() {
    return new ActionInstructionsToResult();
  }

  public static class ActionInstructionsToCheckRegistration implements NavDirections {
    /**
     * Setting lockId to null still adds the key, so getArguments then writes a null string instead
     * of the text "null".
     */
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionInstructionsToCheckRegistration setLockId(@Nullable String lockId) {
      this.values.put("lockId", lockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionInstructionsToCheckRegistration setClearExistingEntryCodes(
        boolean clearExistingEntryCodes) {
      this.values.put("clearExistingEntryCodes", clearExistingEntryCodes);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionInstructionsToCheckRegistration setRetryShouldShowError(
        boolean retryShouldShowError) {
      // Repeated calls overwrite the earlier value, so the last call wins.
      this.values.put("retryShouldShowError", retryShouldShowError);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Each of the three keys has its own default, so the Bundle from a fresh action holds lockId
      // "null", clearExistingEntryCodes false and retryShouldShowError false.
      Bundle __result = new Bundle();
      if (values.containsKey("lockId")) {
        String lockId = (String) values.get("lockId");
        __result.putString("lockId", lockId);
      } else {
        __result.putString("lockId", "null");
      }
      if (values.containsKey("clearExistingEntryCodes")) {
        boolean clearExistingEntryCodes = (boolean) values.get("clearExistingEntryCodes");
        __result.putBoolean("clearExistingEntryCodes", clearExistingEntryCodes);
      } else {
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
      return R.id.action__instructions_to_check_registration;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) values.get("lockId");
    }

    @SuppressWarnings("unchecked")
    public boolean getClearExistingEntryCodes() {
      return (boolean) values.get("clearExistingEntryCodes");
    }

    @SuppressWarnings("unchecked")
    public boolean getRetryShouldShowError() {
      // Unboxes the stored Boolean, so calling it before setRetryShouldShowError throws
      // NullPointerException; equals, hashCode and toString call it too.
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
      ActionInstructionsToCheckRegistration that = (ActionInstructionsToCheckRegistration) object;
      // Each argument is checked first for presence and then for value. An explicitly null lockId
      // and an absent one both read as null but are not equal.
      if (values.containsKey("lockId") != that.values.containsKey("lockId")) {
        return false;
      }
      if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
        return false;
      }
      if (values.containsKey("clearExistingEntryCodes") != that.values.containsKey("clearExistingEntryCodes")) {
        return false;
      }
      if (getClearExistingEntryCodes() != that.getClearExistingEntryCodes()) {
        return false;
      }
      if (values.containsKey("retryShouldShowError") != that.values.containsKey("retryShouldShowError")) {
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
      // Example: lockId null, clearExistingEntryCodes true and retryShouldShowError false give 31,
      // then 962, then 31*962+0 = 29822, then 31*29822 + actionId = 924482 + actionId.
      int result = 1;
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      result = 31 * result + (getClearExistingEntryCodes() ? 1 : 0);
      result = 31 * result + (getRetryShouldShowError() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionInstructionsToCheckRegistration(actionId=" + getActionId() + "){"
          + "lockId=" + getLockId()
          + ", clearExistingEntryCodes=" + getClearExistingEntryCodes()
          + ", retryShouldShowError=" + getRetryShouldShowError()
          + "}";
    }
  }

  public static class ActionInstructionsToResult implements NavDirections {
    /**
     * Uses the same presence rules as the other action: getArguments writes false for an unset
     * isSuccessResult and the text "null" for an unset lockId.
     */
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionInstructionsToResult setIsSuccessResult(boolean isSuccessResult) {
      this.values.put("isSuccessResult", isSuccessResult);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionInstructionsToResult setLockId(@Nullable String lockId) {
      this.values.put("lockId", lockId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // This Bundle carries only isSuccessResult and lockId, with no clearExistingEntryCodes or
      // retryShouldShowError key.
      Bundle __result = new Bundle();
      if (values.containsKey("isSuccessResult")) {
        boolean isSuccessResult = (boolean) values.get("isSuccessResult");
        __result.putBoolean("isSuccessResult", isSuccessResult);
      } else {
        __result.putBoolean("isSuccessResult", false);
      }
      if (values.containsKey("lockId")) {
        String lockId = (String) values.get("lockId");
        __result.putString("lockId", lockId);
      } else {
        __result.putString("lockId", "null");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action__instructions_to_result;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsSuccessResult() {
      // Throws NullPointerException on unboxing if setIsSuccessResult was never called.
      return (boolean) values.get("isSuccessResult");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) values.get("lockId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionInstructionsToResult that = (ActionInstructionsToResult) object;
      // Presence of isSuccessResult is compared first, so an action where it was set to false
      // differs from one where it was never set.
      if (values.containsKey("isSuccessResult") != that.values.containsKey("isSuccessResult")) {
        return false;
      }
      if (getIsSuccessResult() != that.getIsSuccessResult()) {
        return false;
      }
      if (values.containsKey("lockId") != that.values.containsKey("lockId")) {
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
    public int hashCode() {
      int result = 1;
      // Example: isSuccessResult false and lockId null give 31*1+0 = 31, then 31*31+0 = 961, then
      // 31*961 + actionId = 29791 + actionId.
      result = 31 * result + (getIsSuccessResult() ? 1 : 0);
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Builds text such as ActionInstructionsToResult(actionId=...){isSuccessResult=true,
      // lockId=null}. It reads the boolean getter, so isSuccessResult must have been set.
      return "ActionInstructionsToResult(actionId=" + getActionId() + "){"
          + "isSuccessResult=" + getIsSuccessResult()
          + ", lockId=" + getLockId()
          + "}";
    }
  }
}
