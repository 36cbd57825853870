/*
 * Offers two navigation actions out of the no-sensors removal screen. One goes to area selection
 * with a boolean "showNegativeBanner"; the other goes to the security-area home with a required
 * string "alarmId". Each action keeps its argument in its own string-keyed map. getArguments
 * copies that map into a Bundle, and getActionId supplies a fixed action resource id. equals and
 * hashCode combine the argument with that id.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class RemoveAreaNoSensorsFragmentDirections {
  @NonNull
  public static ActionSelectSecurityArea actionSelectSecurityArea(boolean showNegativeBanner) {
    // Delegates to the constructor, which always stores the flag, so the returned action always
    // carries it.
    return new ActionSelectSecurityArea(showNegativeBanner);
  }

  @NonNull
  public static ActionSecurityAreaHome actionSecurityAreaHome(@NonNull String alarmId) {
    return new ActionSecurityAreaHome(alarmId);
  }

  public static class ActionSelectSecurityArea implements NavDirections {
    /**
     * Always holds "showNegativeBanner" once constructed, so the getter never meets a missing key.
     */
    public final HashMap argValues = new HashMap();

    public ActionSelectSecurityArea(boolean showNegativeBanner) {
      this.argValues.put("showNegativeBanner", showNegativeBanner);
    }

    @NonNull
    public ActionSelectSecurityArea setShowNegativeBanner(boolean showNegativeBanner) {
      // Changes this action in place and returns it; any caller holding the same object sees the
      // new flag.
      this.argValues.put("showNegativeBanner", showNegativeBanner);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key is always present, so the bundle always carries the flag as a boolean.
      if (argValues.containsKey("showNegativeBanner")) {
        boolean showNegativeBanner = (boolean) argValues.get("showNegativeBanner");
        __result.putBoolean("showNegativeBanner", showNegativeBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Constant per class, so two actions of this class differ only by their flag.
      return R.id.action_select_security_area;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowNegativeBanner() {
      // Unboxes the stored Boolean; the constructor guarantees the entry exists.
      return (boolean) argValues.get("showNegativeBanner");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSelectSecurityArea that = (ActionSelectSecurityArea)object;
      // Presence is always equal between two constructed instances, so the flag comparison decides
      // the result.
      if (argValues.containsKey("showNegativeBanner") != that.argValues.containsKey("showNegativeBanner")) {
          return false;
      }
      if (getShowNegativeBanner() != that.getShowNegativeBanner()) {
          return false;
      }
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      __result = 31 * __result + (getShowNegativeBanner() ? 1 : 0);
      // Worked value: true gives 31*(31*1+1) + the action id, which is 992 plus that id; false
      // gives 961 plus that id.
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ActionSelectSecurityArea(actionId=" + getActionId() + "){"
          + "showNegativeBanner=" + getShowNegativeBanner()
          + "}";
    }
  }

  public static class ActionSecurityAreaHome implements NavDirections {
    public final HashMap argValues = new HashMap();

    public ActionSecurityAreaHome(@NonNull String alarmId) {
      // A null id is rejected at construction, so every instance holds a non-null string.
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.argValues.put("alarmId", alarmId);
    }

    @NonNull
    public ActionSecurityAreaHome setAlarmId(@NonNull String alarmId) {
      // Same null rule as the constructor; the value is replaced in place and the same object is
      // returned.
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.argValues.put("alarmId", alarmId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Writes alarmId as a string; the key is always present because the constructor puts it.
      if (argValues.containsKey("alarmId")) {
        String alarmId = (String) argValues.get("alarmId");
        __result.putString("alarmId", alarmId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Uses the same action resource as RemoveAreaFragmentDirections.ActionSecurityAreaHome, but
      // the two classes never compare equal because equals checks the exact class.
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
      // Null-safe string comparison; since null is rejected on entry, this in practice compares
      // two non-null ids.
      if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
          return false;
      }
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
