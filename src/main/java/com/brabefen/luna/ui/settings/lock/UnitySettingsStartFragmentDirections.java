/*
 * Supplies the navigation directions out of a start screen. One action carries no arguments, and
 * the other carries a required lockId string. ActionStartToDevice keeps the id in a raw map and
 * rejects null both at construction and in setLockId. When the navigation library asks for
 * arguments, it turns the map into a Bundle under the key lockId. Its equality and hash combine
 * the lock id with the action id.
 */
package com.brabefen.luna.ui.settings.lock;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class UnitySettingsStartFragmentDirections {
  @NonNull
  public static NavDirections actionStartToKeypad() {
    // ActionOnlyNavDirections gives this action an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.action__start_to_keypad);
  }

  @NonNull
  public static ActionStartToDevice actionStartToDevice(@NonNull String lockId) {
    return new ActionStartToDevice(lockId);
  }

  public static class ActionStartToDevice implements NavDirections {
    public final HashMap argumentMap = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionStartToDevice(@NonNull String lockId) {
      // This runtime check enforces the @NonNull contract for callers that ignore the annotation,
      // failing fast before a null id can reach the map.
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("lockId", lockId);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionStartToDevice setLockId(@NonNull String lockId) {
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("lockId", lockId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The constructor stores lockId, so a bundle from a freshly built action carries it. A key
      // missing from the map is simply left out of the bundle.
      if (argumentMap.containsKey("lockId")) {
        String lockId = (String) argumentMap.get("lockId");
        __outBundle.putString("lockId", lockId);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action__start_to_device;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLockId() {
      return (String) argumentMap.get("lockId");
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
      ActionStartToDevice that = (ActionStartToDevice) object;
      // Key presence and the id value are both compared. The action id is compared too, although
      // this class always returns the same one.
      if (argumentMap.containsKey("lockId") != that.argumentMap.containsKey("lockId")) {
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
      // Combines the id's hash and the action id as 31 * (31 * 1 + idHash) + actionId, using 0 for
      // a null id.
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionStartToDevice(actionId=" + getActionId() + "){"
          + "lockId=" + getLockId()
          + "}";
    }
  }
}
