/*
 * Builds the navigation actions that can be taken from the paired-to-hub screen. Three local
 * actions carry only an action id, and one global action forwards to the device setup graph. The
 * action to the code creation screen is a typed NavDirections that keeps four arguments in a
 * HashMap. Its constructor and setters reject null strings, and getArguments copies the stored
 * values into a Bundle for the NavController. equals and hashCode cover the same four values plus
 * the action id.
 */
package com.brabefen.luna.alarms.devices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

import java.util.HashMap;

public class DeviceSuccessfullyPairedToTheHubFragmentDirections {
  @NonNull
  public static NavDirections actionDeviceSuccessfullyPairedToInstallationGuideFragment() {
    return new ActionOnlyNavDirections(R.id.action_device_successfully_paired_to_installation_guide_fragment);
  }

  @NonNull
  public static NavDirections actionDeviceSuccessfullyPairedToTheHubToBreakInSensorTypeConfigurationFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_device_successfully_paired_to_the_hub_to_breakInSensorTypeConfigurationFragment);
  }

  @NonNull
  public static NavDirections actionDeviceSuccessfullyPairedToTheHubToInstallationGuide() {
    return new ActionOnlyNavDirections(R.id.action_device_successfully_paired_to_the_hub_to_installation_guide);
  }

  /**
   * Takes all four arguments up front and hands them to the typed action's constructor, which
   * performs the null checks.
   */
  @NonNull
  public static ActionDeviceSuccessfullyPairedWithHubToCreateACodeFragment actionDeviceSuccessfullyPairedWithHubToCreateACodeFragment(
      @NonNull String alarmId, @NonNull String userId, boolean isFromCredentials,
      boolean showDeactivatedBanner) {
    return new ActionDeviceSuccessfullyPairedWithHubToCreateACodeFragment(alarmId, userId, isFromCredentials, showDeactivatedBanner);
  }

  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String selectedDevice) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(selectedDevice);
  }

  /**
   * After construction the map always holds all four keys, because the constructor puts each one
   * and the setters only replace values; the getters rely on this to unbox without a null.
   */
  public static class ActionDeviceSuccessfullyPairedWithHubToCreateACodeFragment implements NavDirections {
    @SuppressWarnings("unchecked")
    public final HashMap arguments = new HashMap();

    public ActionDeviceSuccessfullyPairedWithHubToCreateACodeFragment(@NonNull String alarmId,
        @NonNull String userId, boolean isFromCredentials, boolean showDeactivatedBanner) {
      // The check runs at runtime because @NonNull is only an annotation. A null alarmId throws
      // IllegalArgumentException before userId is looked at, and a half-filled object is never
      // returned.
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      this.arguments.put("isFromCredentials", isFromCredentials);
      this.arguments.put("showDeactivatedBanner", showDeactivatedBanner);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionDeviceSuccessfullyPairedWithHubToCreateACodeFragment setAlarmId(
        @NonNull String alarmId) {
      // Repeats the constructor's check, so a setter cannot store a null that getArguments would
      // later write into the bundle.
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
      // Returns this so calls can be chained, e.g. factory(...).setShowDeactivatedBanner(true).
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionDeviceSuccessfullyPairedWithHubToCreateACodeFragment setUserId(
        @NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionDeviceSuccessfullyPairedWithHubToCreateACodeFragment setIsFromCredentials(
        boolean isFromCredentials) {
      this.arguments.put("isFromCredentials", isFromCredentials);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionDeviceSuccessfullyPairedWithHubToCreateACodeFragment setShowDeactivatedBanner(
        boolean showDeactivatedBanner) {
      this.arguments.put("showDeactivatedBanner", showDeactivatedBanner);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      // Copies each key only if it is present; because the constructor fills all four, the bundle
      // always ends up with four entries. Strings are written with putString and the flags with
      // putBoolean.
      Bundle __result = new Bundle();
      if (arguments.containsKey("alarmId")) {
        String alarmId = (String) arguments.get("alarmId");
        __result.putString("alarmId", alarmId);
      }
      if (arguments.containsKey("userId")) {
        String userId = (String) arguments.get("userId");
        __result.putString("userId", userId);
      }
      if (arguments.containsKey("isFromCredentials")) {
        boolean isFromCredentials = (boolean) arguments.get("isFromCredentials");
        __result.putBoolean("isFromCredentials", isFromCredentials);
      }
      if (arguments.containsKey("showDeactivatedBanner")) {
        boolean showDeactivatedBanner = (boolean) arguments.get("showDeactivatedBanner");
        __result.putBoolean("showDeactivatedBanner", showDeactivatedBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Fixed id of this action in the navigation graph; it is also included in equals, hashCode
      // and toString.
      return R.id.action_device_successfully_paired_with_hub_to_create_a_code_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmId() {
      // Never null here, because the constructor and setAlarmId reject null.
      return (String) arguments.get("alarmId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromCredentials() {
      // Unboxes the stored Boolean; the key is always present after construction.
      return (boolean) arguments.get("isFromCredentials");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowDeactivatedBanner() {
      return (boolean) arguments.get("showDeactivatedBanner");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDeviceSuccessfullyPairedWithHubToCreateACodeFragment that = (ActionDeviceSuccessfullyPairedWithHubToCreateACodeFragment) object;
      // Each argument is checked in two steps: key presence first, then its value. Strings are
      // compared with equals and the flags with !=.
      if (arguments.containsKey("alarmId") != that.arguments.containsKey("alarmId")) {
        return false;
      }
      if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
        return false;
      }
      if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
        return false;
      }
      if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
        return false;
      }
      if (arguments.containsKey("isFromCredentials") != that.arguments.containsKey("isFromCredentials")) {
        return false;
      }
      if (getIsFromCredentials() != that.getIsFromCredentials()) {
        return false;
      }
      if (arguments.containsKey("showDeactivatedBanner") != that.arguments.containsKey("showDeactivatedBanner")) {
        return false;
      }
      if (getShowDeactivatedBanner() != that.getShowDeactivatedBanner()) {
        return false;
      }
      // The action id is compared as well, matching its place in hashCode.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the values with multiplier 31, in the same order as equals: result = ((((31 +
      // alarmHash) * 31 + userHash) * 31 + f1) * 31 + f2) * 31 + actionId, where each flag
      // contributes 1 or 0. Int overflow simply wraps.
      result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
      result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
      result = 31 * result + (getIsFromCredentials() ? 1 : 0);
      result = 31 * result + (getShowDeactivatedBanner() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Puts the action id in the prefix, then each argument in constructor order.
      return "ActionDeviceSuccessfullyPairedWithHubToCreateACodeFragment(actionId=" + getActionId() + "){"
          + "alarmId=" + getAlarmId()
          + ", userId=" + getUserId()
          + ", isFromCredentials=" + getIsFromCredentials()
          + ", showDeactivatedBanner=" + getShowDeactivatedBanner()
          + "}";
    }
  }
}
