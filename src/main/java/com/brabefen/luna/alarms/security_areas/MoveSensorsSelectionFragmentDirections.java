/*
 * Builds the one navigation request the move-sensors selection screen sends: a direction to the
 * area selection destination carrying a single boolean, showNegativeBanner. The factory creates
 * the direction, an optional setter changes the flag, and the NavController reads getActionId and
 * getArguments. The flag lives in a private map that every other method reads.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

/**
 * Navigation from the move-sensors selection; it names the area-selection destination of nav_security_areas.
 */
public class MoveSensorsSelectionFragmentDirections {
  private MoveSensorsSelectionFragmentDirections() {
  }

  /**
   * Returns a new direction with the flag stored; a primitive boolean can't be null, so there is
   * no null check here.
   */
  @NonNull
  public static ActionSelectSecurityArea actionSelectSecurityArea(boolean showNegativeBanner) {
    return new ActionSelectSecurityArea(showNegativeBanner);
  }

  public static class ActionSelectSecurityArea implements NavDirections {
    /**
     * The constructor always stores the key, so the unboxing in getShowNegativeBanner never meets
     * a missing value.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSelectSecurityArea(boolean showNegativeBanner) {
      this.arguments.put("showNegativeBanner", showNegativeBanner);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSelectSecurityArea setShowNegativeBanner(boolean showNegativeBanner) {
      this.arguments.put("showNegativeBanner", showNegativeBanner);
      return this;
    }

    /**
     * Writes the flag as a plain boolean under the same key name the getter reads.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("showNegativeBanner")) {
        boolean showNegativeBanner = (Boolean) arguments.get("showNegativeBanner");
        __result.putBoolean("showNegativeBanner", showNegativeBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.select_security_area;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowNegativeBanner() {
      return (Boolean) arguments.get("showNegativeBanner");
    }

    /**
     * Has the same shape as the area settings screen's ActionSelectSecurityArea, but it is a
     * separate class, so getClass makes instances of the two never equal.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSelectSecurityArea that = (ActionSelectSecurityArea) object;
      if (arguments.containsKey("showNegativeBanner") != that.arguments.containsKey("showNegativeBanner")) {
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

    /**
     * With flag b (1 or 0) and action id a, the hash is 31 * (31 + b) + a, e.g. 992 + a when the
     * flag is true.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getShowNegativeBanner() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSelectSecurityArea(actionId=" + getActionId() + "){"
          + "showNegativeBanner=" + getShowNegativeBanner()
          + "}";
    }
  }
}
