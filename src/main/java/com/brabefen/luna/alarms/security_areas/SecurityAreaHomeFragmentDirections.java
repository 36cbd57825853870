/*
 * Supplies the navigation actions that leave the security area home screen. Two actions take no
 * arguments and wrap only their action id. The intro action carries the boolean
 * isCreateSecurityAreaEnabled in a map. That flag is written into the Bundle that getArguments
 * returns, and equals and hashCode compare it together with the action id.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class SecurityAreaHomeFragmentDirections {
  @NonNull
  public static NavDirections actionSecurityAreaSettings() {
    return new ActionOnlyNavDirections(R.id.action_security_area_settings);
  }

  @NonNull
  public static NavDirections actionNameSecurityArea() {
    return new ActionOnlyNavDirections(R.id.action_name_security_area);
  }

  @NonNull
  public static ActionSecurityAreasIntro actionSecurityAreasIntro(
      boolean isCreateSecurityAreaEnabled) {
    return new ActionSecurityAreasIntro(isCreateSecurityAreaEnabled);
  }

  public static class ActionSecurityAreasIntro implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    private ActionSecurityAreasIntro(boolean isCreateSecurityAreaEnabled) {
      // The flag is stored boxed as a Boolean, and the constructor always sets it, so the casts in
      // getArguments and the getter never meet a missing key.
      this.arguments.put("isCreateSecurityAreaEnabled", isCreateSecurityAreaEnabled);
    }

    @NonNull
    public ActionSecurityAreasIntro setIsCreateSecurityAreaEnabled(
        boolean isCreateSecurityAreaEnabled) {
      this.arguments.put("isCreateSecurityAreaEnabled", isCreateSecurityAreaEnabled);
      // Returns this so the call can be chained before the directions are handed to navigation.
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("isCreateSecurityAreaEnabled")) {
        boolean isCreateSecurityAreaEnabled = (boolean) arguments.get("isCreateSecurityAreaEnabled");
        __result.putBoolean("isCreateSecurityAreaEnabled", isCreateSecurityAreaEnabled);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_security_areas_intro;
    }

    @SuppressWarnings({"unchecked", "DefaultLocale"})
    public boolean getIsCreateSecurityAreaEnabled() {
      return (boolean) arguments.get("isCreateSecurityAreaEnabled");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSecurityAreasIntro that = (ActionSecurityAreasIntro) object;
      if (arguments.containsKey("isCreateSecurityAreaEnabled") != that.arguments.containsKey("isCreateSecurityAreaEnabled")) {
        return false;
      }
      // The flag and the action id must both match for two instances to be equal.
      if (getIsCreateSecurityAreaEnabled() != that.getIsCreateSecurityAreaEnabled()) {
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
      // With the flag true the partial result is 31*1+1 = 32, and with it false it is 31, before
      // the action id is mixed in.
      result = 31 * result + (getIsCreateSecurityAreaEnabled() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSecurityAreasIntro(actionId=" + getActionId() + "){"
          + "isCreateSecurityAreaEnabled=" + getIsCreateSecurityAreaEnabled()
          + "}";
    }
  }
}
