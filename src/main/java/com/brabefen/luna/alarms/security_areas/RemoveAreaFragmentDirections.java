/*
 * Builds the navigation action from the remove-area screen back to the security-area home. The
 * action carries one required string argument, "alarmId", held in a string-keyed map. The factory
 * method and the setter both reject null. getArguments turns the map into the Bundle the navigator
 * receives, and getActionId names R.id.action_security_area_home as the destination action.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class RemoveAreaFragmentDirections {
  @NonNull
  public static ActionSecurityAreaHome actionSecurityAreaHome(@NonNull String alarmId) {
    // Delegates to the constructor, so a null alarmId throws IllegalArgumentException before any
    // object is returned.
    return new ActionSecurityAreaHome(alarmId);
  }

  public static class ActionSecurityAreaHome implements NavDirections {
    /**
     * Holds the argument keyed by name; the constructor always puts "alarmId", so it is never
     * empty.
     */
    public final HashMap argValues = new HashMap();

    public ActionSecurityAreaHome(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.argValues.put("alarmId", alarmId);
    }

    @NonNull
    public ActionSecurityAreaHome setAlarmId(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      // Replaces the value in place and returns the same object, so any earlier reference sees the
      // new id.
      this.argValues.put("alarmId", alarmId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key is always present here, so the bundle always carries alarmId as a string.
      if (argValues.containsKey("alarmId")) {
        String alarmId = (String) argValues.get("alarmId");
        __result.putString("alarmId", alarmId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_security_area_home;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmId() {
      return (String) argValues.get("alarmId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSecurityAreaHome that = (ActionSecurityAreaHome)object;
      if (argValues.containsKey("alarmId") != that.argValues.containsKey("alarmId")) {
          return false;
      }
      if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
          return false;
      }
      // getActionId returns a constant and the classes already match, so this check always passes;
      // equality rests on alarmId alone.
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      __result = 31 * __result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
      // Worked value: 31*(31*1 + alarmId.hashCode()) + the action id.
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ActionSecurityAreaHome(actionId=" + getActionId() + "){"
          + "alarmId=" + getAlarmId()
          + "}";
    }
  }
}
