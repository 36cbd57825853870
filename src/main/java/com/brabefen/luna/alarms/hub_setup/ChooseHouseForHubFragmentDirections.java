/*
 * Builds the NavDirections objects for navigating out of the choose-house-for-hub screen. The
 * create-house step needs no arguments, so it uses a plain ActionOnlyNavDirections. The
 * create-user-alarm step carries houseId and houseName in
 * ActionChooseHouseForHubToCreateUserAlarm, whose HashMap getArguments turns into a Bundle. The
 * three global actions forward to NavAlarmHubSetupXmlDirections, so they resolve the same way as
 * from the other screens that forward there.
 */
package com.brabefen.luna.alarms.hub_setup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

import java.util.HashMap;

public class ChooseHouseForHubFragmentDirections {
  @NonNull
  public static NavDirections actionChooseHouseForHubToCreateHouse() {
    // Holds only the action id; the destination receives no arguments from this step.
    return new ActionOnlyNavDirections(R.id.action_choose_house_for_hub_to_create_house);
  }

  @NonNull
  public static ActionChooseHouseForHubToCreateUserAlarm actionChooseHouseForHubToCreateUserAlarm(
      @NonNull String houseId, @NonNull String houseName) {
    // Both values are required. Passing null for either throws IllegalArgumentException in the
    // constructor.
    return new ActionChooseHouseForHubToCreateUserAlarm(houseId, houseName);
  }

  @NonNull
  public static NavDirections actionGlobalButtonConfigSelection() {
    return NavAlarmHubSetupXmlDirections.actionGlobalButtonConfigSelection();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
  }

  @NonNull
  public static NavDirections actionGlobalPositionAlarmHub() {
    return NavAlarmHubSetupXmlDirections.actionGlobalPositionAlarmHub();
  }

  public static class ActionChooseHouseForHubToCreateUserAlarm implements NavDirections {
    /**
     * Argument values keyed by their Bundle names. It is a raw HashMap, so getters cast values
     * back to String. Only houseId and houseName are ever stored, and every writer rejects null
     * first.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionChooseHouseForHubToCreateUserAlarm(@NonNull String houseId,
        @NonNull String houseName) {
      // Null is checked before each put. If houseName is null, houseId has already been stored,
      // but the exception means the half-filled object is never returned.
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("houseId", houseId);
      if (houseName == null) {
        throw new IllegalArgumentException("Argument \"houseName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("houseName", houseName);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionChooseHouseForHubToCreateUserAlarm setHouseId(@NonNull String houseId) {
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("houseId", houseId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionChooseHouseForHubToCreateUserAlarm setHouseName(@NonNull String houseName) {
      if (houseName == null) {
        throw new IllegalArgumentException("Argument \"houseName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("houseName", houseName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Writes only the keys present in the map. The constructor always sets both, so the Bundle
      // carries houseId and houseName as strings.
      Bundle __result = new Bundle();
      if (arguments.containsKey("houseId")) {
        String houseId = (String) arguments.get("houseId");
        __result.putString("houseId", houseId);
      }
      if (arguments.containsKey("houseName")) {
        String houseName = (String) arguments.get("houseName");
        __result.putString("houseName", houseName);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_choose_house_for_hub_to_create_user_alarm;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getHouseId() {
      // The unchecked cast succeeds because only Strings are ever put under this key.
      return (String) arguments.get("houseId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getHouseName() {
      return (String) arguments.get("houseName");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionChooseHouseForHubToCreateUserAlarm that = (ActionChooseHouseForHubToCreateUserAlarm) object;
      // Checks key presence first, then the value, for each argument. With both keys always set,
      // this reduces to comparing the two strings and the action id.
      if (arguments.containsKey("houseId") != that.arguments.containsKey("houseId")) {
        return false;
      }
      if (getHouseId() != null ? !getHouseId().equals(that.getHouseId()) : that.getHouseId() != null) {
        return false;
      }
      if (arguments.containsKey("houseName") != that.arguments.containsKey("houseName")) {
        return false;
      }
      if (getHouseName() != null ? !getHouseName().equals(that.getHouseName()) : that.getHouseName() != null) {
        return false;
      }
      // Two actions with the same house but different action ids are not equal.
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // A 31-multiplier hash over houseId, houseName and the action id, the same fields equals
      // compares, so equal actions hash alike. A null value would count as 0.
      result = 31 * result + (getHouseId() != null ? getHouseId().hashCode() : 0);
      result = 31 * result + (getHouseName() != null ? getHouseName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Example output: ActionChooseHouseForHubToCreateUserAlarm(actionId=<id>){houseId=h1,
      // houseName=Home}.
      return "ActionChooseHouseForHubToCreateUserAlarm(actionId=" + getActionId() + "){"
          + "houseId=" + getHouseId()
          + ", houseName=" + getHouseName()
          + "}";
    }
  }
}
