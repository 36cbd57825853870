/*
 * Describes the two navigation moves out of the check-registration screen: to the instructions
 * screen and to the result screen. Each static method returns a new action object, and callers
 * chain its setters, which record arguments in the action's map. Navigation then reads getActionId
 * and getArguments. getArguments fills in a default for any argument never set, so the Bundle
 * holds every key. equals, hashCode and toString all read the same getters.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class UnityModuleRegCheckRegistrationFragmentDirections {
  @NonNull
  public static ActionCheckRegToInstructions actionCheckRegToInstructions() {
    // Each call returns a fresh, empty action, so arguments set on one action never reach another.
    return new ActionCheckRegToInstructions();
  }

  @NonNull
  public static ActionCheckRegToResult actionCheckRegToResult() {
    return new ActionCheckRegToResult();
  }

  public static class ActionCheckRegToInstructions implements NavDirections {
    /**
     * Holds only the arguments a setter has stored, and key presence rather than value marks an
     * argument as set, so setLockId(null) still counts as set. A second call to the same setter
     * overwrites the first value.
     */
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCheckRegToInstructions setLockId(@Nullable String lockId) {
      this.values.put("lockId", lockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCheckRegToInstructions setClearExistingEntryCodes(
        boolean clearExistingEntryCodes) {
      this.values.put("clearExistingEntryCodes", clearExistingEntryCodes);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Writes both keys whatever was set: an unset lockId becomes the four-character text "null"
      // and an unset flag becomes false, while a lockId explicitly set to null is written as a
      // null string. These are the keys UnityModuleRegInstructionsFragmentArgs.fromBundle reads.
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
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action__check_reg_to_instructions;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) values.get("lockId");
    }

    @SuppressWarnings("unchecked")
    public boolean getClearExistingEntryCodes() {
      // Unboxes the stored Boolean, so it throws NullPointerException unless
      // setClearExistingEntryCodes was called first; equals, hashCode and toString all call it.
      return (boolean) values.get("clearExistingEntryCodes");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCheckRegToInstructions that = (ActionCheckRegToInstructions) object;
      // Presence is compared before value, so an action whose lockId was set to null is not equal
      // to one whose lockId was never set, although both getters return null.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Uses the same values as equals but ignores key presence. Example: lockId null and the flag
      // true give 31*1+0 = 31, then 31*31+1 = 962, then 31*962 + actionId = 29822 + actionId.
      int result = 1;
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      result = 31 * result + (getClearExistingEntryCodes() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCheckRegToInstructions(actionId=" + getActionId() + "){"
          + "lockId=" + getLockId()
          + ", clearExistingEntryCodes=" + getClearExistingEntryCodes()
          + "}";
    }
  }

  public static class ActionCheckRegToResult implements NavDirections {
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCheckRegToResult setIsSuccessResult(boolean isSuccessResult) {
      this.values.put("isSuccessResult", isSuccessResult);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCheckRegToResult setLockId(@Nullable String lockId) {
      this.values.put("lockId", lockId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Follows the same rules as the instructions action: an unset isSuccessResult is written as
      // false and an unset lockId as the text "null".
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
      return R.id.action__check_reg_to_result;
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
      ActionCheckRegToResult that = (ActionCheckRegToResult) object;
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
      // Example: isSuccessResult true and lockId null give 31*1+1 = 32, then 31*32+0 = 992, then
      // 31*992 + actionId = 30752 + actionId.
      int result = 1;
      result = 31 * result + (getIsSuccessResult() ? 1 : 0);
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCheckRegToResult(actionId=" + getActionId() + "){"
          + "isSuccessResult=" + getIsSuccessResult()
          + ", lockId=" + getLockId()
          + "}";
    }
  }
}
