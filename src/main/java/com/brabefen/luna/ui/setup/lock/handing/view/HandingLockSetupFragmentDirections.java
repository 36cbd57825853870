/*
 * Builds the navigation action that carries a handing result, an optional lock id and an
 * enable-break flag from the handing lock setup screen to the result screen. The static factory
 * returns an empty action, and chained setters store values in a shared map. getArguments turns
 * that map into a Bundle and fills defaults for keys that were never set. equals, hashCode and
 * toString read the same map through the getters, so setting a key, even to its default value,
 * changes equality.
 */
package com.brabefen.luna.ui.setup.lock.handing.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.setup.lock.handing.model.HandingResult;

import java.io.Serializable;
import java.util.HashMap;

public class HandingLockSetupFragmentDirections {
  @NonNull
  public static ActionNavHandingLockSetupToNavHandingLockResult actionNavHandingLockSetupToNavHandingLockResult(
      ) {
    return new ActionNavHandingLockSetupToNavHandingLockResult();
  }

  public static class ActionNavHandingLockSetupToNavHandingLockResult implements NavDirections {
    /**
     * Holds only the keys a setter has put. Whether a key is absent is how getArguments picks a
     * default and how equals tells an unset value from an explicit one.
     */
    public final HashMap arguments = new HashMap();

    public ActionNavHandingLockSetupToNavHandingLockResult() {
    }

    @NonNull
    public ActionNavHandingLockSetupToNavHandingLockResult setResult(
        @NonNull HandingResult result) {
      // The annotation alone does not stop a null at runtime, so this check rejects it before it
      // reaches the map.
      if (result == null) {
        throw new IllegalArgumentException("Argument \"result\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("result", result);
      return this;
    }

    @NonNull
    public ActionNavHandingLockSetupToNavHandingLockResult setLockId(@Nullable String lockId) {
      this.arguments.put("lockId", lockId);
      return this;
    }

    @NonNull
    public ActionNavHandingLockSetupToNavHandingLockResult setEnableBreak(boolean enableBreak) {
      this.arguments.put("enableBreak", enableBreak);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("result")) {
        HandingResult result = (HandingResult) arguments.get("result");
        // The type check decides how the value is written into the Bundle. A null stored value
        // also goes through putParcelable instead of the checks below.
        if (Parcelable.class.isAssignableFrom(HandingResult.class) || result == null) {
          __result.putParcelable("result", Parcelable.class.cast(result));
        } else if (Serializable.class.isAssignableFrom(HandingResult.class)) {
          __result.putSerializable("result", Serializable.class.cast(result));
        } else {
          throw new UnsupportedOperationException(HandingResult.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // With no result set, the Bundle still gets SUCCESSFUL, so the destination always finds
        // this key.
        __result.putSerializable("result", HandingResult.SUCCESSFUL);
      }
      if (arguments.containsKey("lockId")) {
        __result.putString("lockId", (String) arguments.get("lockId"));
      } else {
        __result.putString("lockId", "null");
      }
      if (arguments.containsKey("enableBreak")) {
        __result.putBoolean("enableBreak", (boolean) arguments.get("enableBreak"));
      } else {
        // An absent flag defaults to false, the same value getEnableBreak reports when the key is
        // missing.
        __result.putBoolean("enableBreak", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_handing_lock_setup_to_nav_handing_lock_result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public HandingResult getResult() {
      return (HandingResult) arguments.get("result");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) arguments.get("lockId");
    }

    @SuppressWarnings("unchecked")
    public boolean getEnableBreak() {
      // Returns false when the key is absent, so a missing value is never unboxed.
      return arguments.containsKey("enableBreak") && (boolean) arguments.get("enableBreak");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavHandingLockSetupToNavHandingLockResult that = (ActionNavHandingLockSetupToNavHandingLockResult) object;
      // Key presence is compared before each value, so unset and explicitly set entries never
      // match.
      if (arguments.containsKey("result") != that.arguments.containsKey("result")) {
        return false;
      }
      if (getResult() != null ? !getResult().equals(that.getResult()) : that.getResult() != null) {
        return false;
      }
      if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
        return false;
      }
      if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
        return false;
      }
      // For example, an action built with setEnableBreak(false) is not equal to one where the flag
      // was never set, even though getEnableBreak returns false for both.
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

    @Override
    public int hashCode() {
      // With nothing set, each null or false field adds 0. The steps give 31, then 961, then
      // 29791, and finally 923521 plus the action id.
      int result = 1;
      result = 31 * result + (getResult() != null ? getResult().hashCode() : 0);
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      result = 31 * result + (getEnableBreak() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavHandingLockSetupToNavHandingLockResult(actionId=" + getActionId() + "){"
          + "result=" + getResult()
          + ", lockId=" + getLockId()
          + ", enableBreak=" + getEnableBreak()
          + "}";
    }
  }
}
