/*
 * Builds navigation requests: each static factory returns an object pairing one action ID from
 * R.id with the arguments that action carries, for the navigation library to read through
 * getActionId and getArguments. Each request class keeps its arguments in a map keyed by argument
 * name and builds a fresh Bundle from it on every getArguments call. Setters change that map in
 * place and return the same object, and equality and hashing cover both the arguments and the
 * action ID.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

/**
 * Offers only static factories; the four request constructors are private, so these methods are
 * the only way to create a request with its required argument set.
 */
public class AutoDeletingSecurityAreaWarningFragmentDirections {
  @NonNull
  public static ActionSensors actionSensors(boolean showBanner) {
    return new ActionSensors(showBanner);
  }

  @NonNull
  public static ActionSecurityAreas actionSecurityAreas(@NonNull String alarmId) {
    return new ActionSecurityAreas(alarmId);
  }

  @NonNull
  public static ActionSelectSecurityArea actionSelectSecurityArea(boolean showNegativeBanner) {
    return new ActionSelectSecurityArea(showNegativeBanner);
  }

  @NonNull
  public static ActionRemoveAreaNoSensors actionRemoveAreaNoSensors(
      boolean comeFromSettingsScreen) {
    return new ActionRemoveAreaNoSensors(comeFromSettingsScreen);
  }

  public static class ActionSensors implements NavDirections {
    /**
     * Holds showBanner as a boxed Boolean; the constructor always writes it, so the containsKey
     * check in getArguments passes and the unboxing cast in getShowBanner never sees null.
     */
    private final HashMap arguments = new HashMap();

    private ActionSensors(boolean showBanner) {
      this.arguments.put("showBanner", showBanner);
    }

    /**
     * Replaces the flag on this same object and returns it, so a request can be adjusted in a
     * chain before it is used.
     */
    @NonNull
    public ActionSensors setShowBanner(boolean showBanner) {
      this.arguments.put("showBanner", showBanner);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes made to a returned Bundle do not reach
      // this request's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("showBanner")) {
        boolean showBanner = (boolean) arguments.get("showBanner");
        __result.putBoolean("showBanner", showBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_sensors;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowBanner() {
      return (boolean) arguments.get("showBanner");
    }

    /**
     * Matches only when the flag's presence, its value and the action ID all agree; for this class
     * getActionId always returns the same resource ID.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSensors that = (ActionSensors) object;
      if (arguments.containsKey("showBanner") != that.arguments.containsKey("showBanner")) {
        return false;
      }
      if (getShowBanner() != that.getShowBanner()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Starts from 1 and folds in the flag as 1 or 0, then the action ID, multiplying by 31 at each
     * step: true gives 31 * (31 * 1 + 1) + id = 992 + id, and false gives 31 * 31 + id = 961 + id.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getShowBanner() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSensors(actionId=" + getActionId() + "){"
          + "showBanner=" + getShowBanner()
          + "}";
    }
  }

  public static class ActionSecurityAreas implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects null so that the map always holds a String and getArguments always writes alarmId;
     * the setter below repeats the same check.
     */
    private ActionSecurityAreas(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
    }

    @NonNull
    public ActionSecurityAreas setAlarmId(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Writes alarmId with putString under the same key name the map uses, so the receiving side
      // must read it as a string under that key.
      Bundle __result = new Bundle();
      if (arguments.containsKey("alarmId")) {
        String alarmId = (String) arguments.get("alarmId");
        __result.putString("alarmId", alarmId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_security_areas;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmId() {
      return (String) arguments.get("alarmId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSecurityAreas that = (ActionSecurityAreas) object;
      if (arguments.containsKey("alarmId") != that.arguments.containsKey("alarmId")) {
        return false;
      }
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
      int result = 1;
      // Hashes the ID string, or 0 if null, then the action ID: 31 * (31 * 1 + h) + actionId.
      result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSecurityAreas(actionId=" + getActionId() + "){"
          + "alarmId=" + getAlarmId()
          + "}";
    }
  }

  public static class ActionSelectSecurityArea implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Follows the same pattern as ActionSensors with the flag showNegativeBanner; its hash is 992
     * + actionId when true and 961 + actionId when false.
     */
    private ActionSelectSecurityArea(boolean showNegativeBanner) {
      this.arguments.put("showNegativeBanner", showNegativeBanner);
    }

    @NonNull
    public ActionSelectSecurityArea setShowNegativeBanner(boolean showNegativeBanner) {
      this.arguments.put("showNegativeBanner", showNegativeBanner);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("showNegativeBanner")) {
        boolean showNegativeBanner = (boolean) arguments.get("showNegativeBanner");
        __result.putBoolean("showNegativeBanner", showNegativeBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_select_security_area;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowNegativeBanner() {
      return (boolean) arguments.get("showNegativeBanner");
    }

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

  public static class ActionRemoveAreaNoSensors implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Stores comeFromSettingsScreen boxed, under the key that getArguments writes into the Bundle.
     */
    private ActionRemoveAreaNoSensors(boolean comeFromSettingsScreen) {
      this.arguments.put("comeFromSettingsScreen", comeFromSettingsScreen);
    }

    @NonNull
    public ActionRemoveAreaNoSensors setComeFromSettingsScreen(boolean comeFromSettingsScreen) {
      this.arguments.put("comeFromSettingsScreen", comeFromSettingsScreen);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("comeFromSettingsScreen")) {
        boolean comeFromSettingsScreen = (boolean) arguments.get("comeFromSettingsScreen");
        __result.putBoolean("comeFromSettingsScreen", comeFromSettingsScreen);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_remove_area_no_sensors;
    }

    @SuppressWarnings("unchecked")
    public boolean getComeFromSettingsScreen() {
      return (boolean) arguments.get("comeFromSettingsScreen");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionRemoveAreaNoSensors that = (ActionRemoveAreaNoSensors) object;
      if (arguments.containsKey("comeFromSettingsScreen") != that.arguments.containsKey("comeFromSettingsScreen")) {
        return false;
      }
      if (getComeFromSettingsScreen() != that.getComeFromSettingsScreen()) {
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
      // Folds the flag as 1 or 0 before the action ID, so two requests that differ only in the
      // flag differ in hash by exactly 31 (992 versus 961 before the ID is added).
      result = 31 * result + (getComeFromSettingsScreen() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionRemoveAreaNoSensors(actionId=" + getActionId() + "){"
          + "comeFromSettingsScreen=" + getComeFromSettingsScreen()
          + "}";
    }
  }
}
