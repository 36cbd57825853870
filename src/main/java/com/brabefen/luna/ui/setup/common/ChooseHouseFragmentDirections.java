/*
 * Lists the navigation actions available from the house-choosing screen. The three global actions
 * return whatever NavAlarmHubSetupXmlDirections builds for them.
 * actionChooseHouseForHubToCreateUserAlarm builds an ActionChooseHouseForHubToCreateUserAlarm,
 * which stores a house id and a house name in a map and exposes them to the navigation library
 * through getArguments and getActionId. Both strings are required: the constructor and the setters
 * throw IllegalArgumentException on null.
 */
package com.brabefen.luna.ui.setup.common;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

import java.util.HashMap;

public class ChooseHouseFragmentDirections {
@NonNull
public static NavDirections actionGlobalDeviceSetup() {
return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
}

@NonNull
public static NavDirections actionGlobalPositionAlarmHub() {
return NavAlarmHubSetupXmlDirections.actionGlobalPositionAlarmHub();
}

@NonNull
public static NavDirections actionGlobalButtonConfigSelection() {
return NavAlarmHubSetupXmlDirections.actionGlobalButtonConfigSelection();
}

@NonNull
public static ActionChooseHouseForHubToCreateUserAlarm actionChooseHouseForHubToCreateUserAlarm(
@NonNull String houseId, @NonNull String houseName) {
return new ActionChooseHouseForHubToCreateUserAlarm(houseId, houseName);
}

/**
 * Action whose arguments live in values under the keys "houseId" and "houseName". The setters
 * return this, so calls can be chained before navigating.
 */
public static class ActionChooseHouseForHubToCreateUserAlarm implements NavDirections {
@SuppressWarnings("unchecked")
public final HashMap values = new HashMap();

@SuppressWarnings("unchecked")
public ActionChooseHouseForHubToCreateUserAlarm(@NonNull String houseId,
@NonNull String houseName) {
// houseId is checked and stored before houseName is checked, so a null name throws only after the
// id has been put.
if (houseId == null) {
throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
}
this.values.put("houseId", houseId);
if (houseName == null) {
throw new IllegalArgumentException("Argument \"houseName\" is marked as non-null but was passed a null value.");
}
this.values.put("houseName", houseName);
}

@SuppressWarnings("unchecked")
@NonNull
public ActionChooseHouseForHubToCreateUserAlarm setHouseId(@NonNull String houseId) {
if (houseId == null) {
throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
}
this.values.put("houseId", houseId);
return this;
}

@SuppressWarnings("unchecked")
@NonNull
public ActionChooseHouseForHubToCreateUserAlarm setHouseName(@NonNull String houseName) {
if (houseName == null) {
throw new IllegalArgumentException("Argument \"houseName\" is marked as non-null but was passed a null value.");
}
this.values.put("houseName", houseName);
return this;
}

@SuppressWarnings("unchecked")
@Override
@NonNull
public Bundle getArguments() {
// Builds a new Bundle on each call, copying each string whose key is present. After construction
// both keys are present, so both are written.
Bundle __result = new Bundle();
if (values.containsKey("houseId")) {
String houseId = (String) values.get("houseId");
__result.putString("houseId", houseId);
}
if (values.containsKey("houseName")) {
String houseName = (String) values.get("houseName");
__result.putString("houseName", houseName);
}
return __result;
}

@Override
public int getActionId() {
// This resource id fixes the destination reached, and both equals and hashCode include it.
return R.id.action_choose_house_for_hub_to_create_user_alarm;
}

@SuppressWarnings("unchecked")
@NonNull
public String getHouseId() {
return (String) values.get("houseId");
}

@SuppressWarnings("unchecked")
@NonNull
public String getHouseName() {
return (String) values.get("houseName");
}

@SuppressWarnings("unchecked")
@Override
public boolean equals(Object object) {
if (this == object) {
        return true;
    }
if (object == null || getClass() != object.getClass()) {
        return false;
    }
ActionChooseHouseForHubToCreateUserAlarm that = (ActionChooseHouseForHubToCreateUserAlarm) object;
// Each argument is compared first by key presence, then by String.equals on the value.
if (values.containsKey("houseId") != that.values.containsKey("houseId")) {
        return false;
    }
if (getHouseId() != null ? !getHouseId().equals(that.getHouseId()) : that.getHouseId() != null) {
        return false;
    }
if (values.containsKey("houseName") != that.values.containsKey("houseName")) {
        return false;
    }
if (getHouseName() != null ? !getHouseName().equals(that.getHouseName()) : that.getHouseName() != null) {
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
result = 31 * result + (getHouseId() != null ? getHouseId().hashCode() : 0);
result = 31 * result + (getHouseName() != null ? getHouseName().hashCode() : 0);
// Example: result starts at 1 and becomes 31 plus the houseId hash. That is multiplied by 31 and
// the houseName hash is added, then multiplied by 31 again and the action id is added, with int
// overflow wrapping.
result = 31 * result + getActionId();
return result;
}

@Override
public String toString() {
return "ActionChooseHouseForHubToCreateUserAlarm(actionId=" + getActionId() + "){"
+ "houseId=" + getHouseId()
+ ", houseName=" + getHouseName()
+ "}";
}
}
}
