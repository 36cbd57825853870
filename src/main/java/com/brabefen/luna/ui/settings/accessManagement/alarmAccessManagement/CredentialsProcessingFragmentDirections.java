/*
 * Supplies the navigation actions that lead away from the credentials processing screen, each as a
 * NavDirections value that pairs an action resource id with its arguments. Two static factories
 * return ActionOnlyNavDirections, which carry an id and no arguments; the other four build one of
 * the nested classes. Each nested class keeps its arguments in a raw HashMap keyed by argument
 * name, fills it in the constructor, lets chained setters replace entries, and turns it into a
 * fresh Bundle in getArguments. Navigation reads getActionId and getArguments, while equals,
 * hashCode and toString compare, hash and print the same map entries plus the action id.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Holds only static factories, and each call returns a new directions object, so a caller can
 * change one without affecting another.
 */
public class CredentialsProcessingFragmentDirections {
  /**
   * Needs no input and passes nothing to the destination, so getArguments on the result gives an
   * empty Bundle.
   */
  @NonNull
  public static NavDirections actionCredentialsProcessingFragmentToKeyFobDetailsFragment() {
    return new ActionOnlyNavDirections(R.id.action_credentialsProcessingFragment_to_keyFobDetailsFragment);
  }

  /**
   * Same shape as the key fob details action; only the action resource id differs.
   */
  @NonNull
  public static NavDirections actionCredentialsProcessingFragmentToUserAreaAccessManagement() {
    return new ActionOnlyNavDirections(R.id.action_credentialsProcessingFragment_to_userAreaAccessManagement);
  }

  /**
   * Passes its three arguments straight to the nested constructor, which throws
   * IllegalArgumentException on any null before an object is returned.
   */
  @NonNull
  public static ActionCredentialsProcessingFragmentToKeyFobSetupFragment actionCredentialsProcessingFragmentToKeyFobSetupFragment(
      @NonNull String credentialsId, @NonNull String alarmId,
      @NonNull String[] userSecurityAreas) {
    return new ActionCredentialsProcessingFragmentToKeyFobSetupFragment(credentialsId, alarmId, userSecurityAreas);
  }

  /**
   * The two booleans are primitives, so they can never be null and are stored without a check;
   * only the two strings are validated.
   */
  @NonNull
  public static ActionCredentialsProcessingFragmentToDigitalPersonalCode actionCredentialsProcessingFragmentToDigitalPersonalCode(
      @NonNull String alarmId, @NonNull String userId, boolean isFromCredentials,
      boolean showDeactivatedBanner) {
    return new ActionCredentialsProcessingFragmentToDigitalPersonalCode(alarmId, userId, isFromCredentials, showDeactivatedBanner);
  }

  /**
   * The nested constructor checks userId and deviceId for null; showPositiveBanner is stored as
   * given.
   */
  @NonNull
  public static ActionCredentialsProcessingFragmentToManageUserAlarmCode actionCredentialsProcessingFragmentToManageUserAlarmCode(
      @NonNull String userId, @NonNull String deviceId, boolean showPositiveBanner) {
    return new ActionCredentialsProcessingFragmentToManageUserAlarmCode(userId, deviceId, showPositiveBanner);
  }

  /**
   * Both pin and houseId are required; an empty string passes the null checks and is stored as is.
   */
  @NonNull
  public static ActionCredentialsProcessingFragmentToSendAlarmCode actionCredentialsProcessingFragmentToSendAlarmCode(
      @NonNull String pin, @NonNull String houseId) {
    return new ActionCredentialsProcessingFragmentToSendAlarmCode(pin, houseId);
  }

  /**
   * Carries credentialsId, alarmId and userSecurityAreas to the key fob setup destination; the
   * constructor stores all three, so every key is present unless a caller removes it from the
   * public map.
   */
  public static class ActionCredentialsProcessingFragmentToKeyFobSetupFragment implements NavDirections {
    /**
     * Raw map from argument name to value, shared by the setters, getters, getArguments, equals
     * and hashCode; the field is final but its contents change, and because it is public, entries
     * put into it directly skip the null checks.
     */
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionCredentialsProcessingFragmentToKeyFobSetupFragment(
        @NonNull String credentialsId, @NonNull String alarmId,
        @NonNull String[] userSecurityAreas) {
      // Each argument is checked just before it is stored, so a null alarmId throws after
      // credentialsId was already put; the half-filled object is never handed out because the
      // constructor does not complete.
      if (credentialsId == null) {
        throw new IllegalArgumentException("Argument \"credentialsId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("credentialsId", credentialsId);
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("alarmId", alarmId);
      if (userSecurityAreas == null) {
        throw new IllegalArgumentException("Argument \"userSecurityAreas\" is marked as non-null but was passed a null value.");
      }
      this.values.put("userSecurityAreas", userSecurityAreas);
    }

    /**
     * Replaces one entry and returns this so calls can be chained, for example
     * setAlarmId(a).setCredentialsId(c); a null throws before the map is touched, leaving the old
     * value in place.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToKeyFobSetupFragment setCredentialsId(
        @NonNull String credentialsId) {
      if (credentialsId == null) {
        throw new IllegalArgumentException("Argument \"credentialsId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("credentialsId", credentialsId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToKeyFobSetupFragment setAlarmId(
        @NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("alarmId", alarmId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToKeyFobSetupFragment setUserSecurityAreas(
        @NonNull String[] userSecurityAreas) {
      if (userSecurityAreas == null) {
        throw new IllegalArgumentException("Argument \"userSecurityAreas\" is marked as non-null but was passed a null value.");
      }
      this.values.put("userSecurityAreas", userSecurityAreas);
      return this;
    }

    /**
     * Builds a new Bundle on every call and copies only keys present in the map, so a key removed
     * from values is simply absent from the Bundle; the Bundle keys are the same strings as the
     * map keys, so renaming one means renaming both.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (values.containsKey("credentialsId")) {
        String credentialsId = (String) values.get("credentialsId");
        __result.putString("credentialsId", credentialsId);
      }
      if (values.containsKey("alarmId")) {
        String alarmId = (String) values.get("alarmId");
        __result.putString("alarmId", alarmId);
      }
      if (values.containsKey("userSecurityAreas")) {
        String[] userSecurityAreas = (String[]) values.get("userSecurityAreas");
        __result.putStringArray("userSecurityAreas", userSecurityAreas);
      }
      return __result;
    }

    /**
     * Always the same resource id, independent of the stored arguments; equals and hashCode
     * include it.
     */
    @Override
    public int getActionId() {
      return R.id.action_credentialsProcessingFragment_to_keyFobSetupFragment;
    }

    /**
     * Casts straight from the map; if the entry were missing this would return null despite the
     * NonNull annotation.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getCredentialsId() {
      return (String) values.get("credentialsId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmId() {
      return (String) values.get("alarmId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getUserSecurityAreas() {
      return (String[]) values.get("userSecurityAreas");
    }

    /**
     * Two objects are equal only if they are the same class, have the same keys present, hold
     * values that match by equals for each key, and share the action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCredentialsProcessingFragmentToKeyFobSetupFragment that = (ActionCredentialsProcessingFragmentToKeyFobSetupFragment) object;
      // Checking presence first tells a missing key apart from a key stored with null, since get
      // returns null in both cases.
      if (values.containsKey("credentialsId") != that.values.containsKey("credentialsId")) {
        return false;
      }
      if (getCredentialsId() != null ? !getCredentialsId().equals(that.getCredentialsId()) : that.getCredentialsId() != null) {
        return false;
      }
      if (values.containsKey("alarmId") != that.values.containsKey("alarmId")) {
        return false;
      }
      if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
        return false;
      }
      if (values.containsKey("userSecurityAreas") != that.values.containsKey("userSecurityAreas")) {
        return false;
      }
      if (getUserSecurityAreas() != null ? !getUserSecurityAreas().equals(that.getUserSecurityAreas()) : that.getUserSecurityAreas() != null) {
        return false;
      }
      // The action id is fixed per class, so after the class check above this test repeats what is
      // already known.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Starts at 1 and folds each value in with multiplier 31, with a null string counting as 0;
      // the action id is added last.
      int result = 1;
      result = 31 * result + (getCredentialsId() != null ? getCredentialsId().hashCode() : 0);
      result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
      // Arrays.hashCode hashes the elements and returns 0 for a null array, so this step needs no
      // null guard.
      result = 31 * result + Arrays.hashCode(getUserSecurityAreas());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCredentialsProcessingFragmentToKeyFobSetupFragment(actionId=" + getActionId() + "){"
          + "credentialsId=" + getCredentialsId()
          + ", alarmId=" + getAlarmId()
          + ", userSecurityAreas=" + getUserSecurityAreas()
          + "}";
    }
  }

  /**
   * Carries alarmId, userId and two flags to the digital personal code destination; the flags sit
   * in the map as boxed Boolean values.
   */
  public static class ActionCredentialsProcessingFragmentToDigitalPersonalCode implements NavDirections {
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionCredentialsProcessingFragmentToDigitalPersonalCode(@NonNull String alarmId,
        @NonNull String userId, boolean isFromCredentials, boolean showDeactivatedBanner) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("alarmId", alarmId);
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("userId", userId);
      // The primitive flags are autoboxed into the raw map; there is no null case to reject.
      this.values.put("isFromCredentials", isFromCredentials);
      this.values.put("showDeactivatedBanner", showDeactivatedBanner);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToDigitalPersonalCode setAlarmId(
        @NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("alarmId", alarmId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToDigitalPersonalCode setUserId(
        @NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("userId", userId);
      return this;
    }

    /**
     * Takes a primitive, so unlike the string setters it has nothing to validate.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToDigitalPersonalCode setIsFromCredentials(
        boolean isFromCredentials) {
      this.values.put("isFromCredentials", isFromCredentials);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToDigitalPersonalCode setShowDeactivatedBanner(
        boolean showDeactivatedBanner) {
      this.values.put("showDeactivatedBanner", showDeactivatedBanner);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (values.containsKey("alarmId")) {
        String alarmId = (String) values.get("alarmId");
        __result.putString("alarmId", alarmId);
      }
      if (values.containsKey("userId")) {
        String userId = (String) values.get("userId");
        __result.putString("userId", userId);
      }
      if (values.containsKey("isFromCredentials")) {
        // The cast unboxes the stored Boolean; the containsKey guard keeps a missing entry from
        // reaching it, but a null put directly into the public map would throw
        // NullPointerException here.
        boolean isFromCredentials = (boolean) values.get("isFromCredentials");
        __result.putBoolean("isFromCredentials", isFromCredentials);
      }
      if (values.containsKey("showDeactivatedBanner")) {
        boolean showDeactivatedBanner = (boolean) values.get("showDeactivatedBanner");
        __result.putBoolean("showDeactivatedBanner", showDeactivatedBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_credentialsProcessingFragment_to_digital_personal_code;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlarmId() {
      return (String) values.get("alarmId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) values.get("userId");
    }

    /**
     * Unboxes the stored flag, so unlike the string getters a missing entry makes this throw
     * NullPointerException instead of returning null.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsFromCredentials() {
      return (boolean) values.get("isFromCredentials");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowDeactivatedBanner() {
      return (boolean) values.get("showDeactivatedBanner");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCredentialsProcessingFragmentToDigitalPersonalCode that = (ActionCredentialsProcessingFragmentToDigitalPersonalCode) object;
      if (values.containsKey("alarmId") != that.values.containsKey("alarmId")) {
        return false;
      }
      if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
        return false;
      }
      if (values.containsKey("userId") != that.values.containsKey("userId")) {
        return false;
      }
      if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
        return false;
      }
      if (values.containsKey("isFromCredentials") != that.values.containsKey("isFromCredentials")) {
        return false;
      }
      if (getIsFromCredentials() != that.getIsFromCredentials()) {
        return false;
      }
      if (values.containsKey("showDeactivatedBanner") != that.values.containsKey("showDeactivatedBanner")) {
        return false;
      }
      if (getShowDeactivatedBanner() != that.getShowDeactivatedBanner()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // A true flag adds 1 and false adds 0 at its step; for alarmId "a" (hash 97), userId "b"
      // (98), true and false: 31+97=128, 128*31+98=4066, 4066*31+1=126047, 126047*31+0=3907457,
      // then 3907457*31 plus the action id.
      int result = 1;
      result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
      result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
      result = 31 * result + (getIsFromCredentials() ? 1 : 0);
      result = 31 * result + (getShowDeactivatedBanner() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCredentialsProcessingFragmentToDigitalPersonalCode(actionId=" + getActionId() + "){"
          + "alarmId=" + getAlarmId()
          + ", userId=" + getUserId()
          + ", isFromCredentials=" + getIsFromCredentials()
          + ", showDeactivatedBanner=" + getShowDeactivatedBanner()
          + "}";
    }
  }

  /**
   * Carries userId, deviceId and a showPositiveBanner flag to the manage user alarm code
   * destination, with the same map, setter and Bundle rules as the other nested classes.
   */
  public static class ActionCredentialsProcessingFragmentToManageUserAlarmCode implements NavDirections {
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionCredentialsProcessingFragmentToManageUserAlarmCode(@NonNull String userId,
        @NonNull String deviceId, boolean showPositiveBanner) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("userId", userId);
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("deviceId", deviceId);
      // Only the two strings are checked, and the flag is stored after them, so a null userId or
      // deviceId throws before the flag is put.
      this.values.put("showPositiveBanner", showPositiveBanner);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToManageUserAlarmCode setUserId(
        @NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("userId", userId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToManageUserAlarmCode setDeviceId(
        @NonNull String deviceId) {
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("deviceId", deviceId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToManageUserAlarmCode setShowPositiveBanner(
        boolean showPositiveBanner) {
      this.values.put("showPositiveBanner", showPositiveBanner);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (values.containsKey("userId")) {
        String userId = (String) values.get("userId");
        __result.putString("userId", userId);
      }
      if (values.containsKey("deviceId")) {
        String deviceId = (String) values.get("deviceId");
        __result.putString("deviceId", deviceId);
      }
      if (values.containsKey("showPositiveBanner")) {
        boolean showPositiveBanner = (boolean) values.get("showPositiveBanner");
        __result.putBoolean("showPositiveBanner", showPositiveBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_credentialsProcessingFragment_to_manageUserAlarmCode;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) values.get("userId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceId() {
      return (String) values.get("deviceId");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowPositiveBanner() {
      return (boolean) values.get("showPositiveBanner");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCredentialsProcessingFragmentToManageUserAlarmCode that = (ActionCredentialsProcessingFragmentToManageUserAlarmCode) object;
      if (values.containsKey("userId") != that.values.containsKey("userId")) {
        return false;
      }
      if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
        return false;
      }
      if (values.containsKey("deviceId") != that.values.containsKey("deviceId")) {
        return false;
      }
      if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null) {
        return false;
      }
      if (values.containsKey("showPositiveBanner") != that.values.containsKey("showPositiveBanner")) {
        return false;
      }
      if (getShowPositiveBanner() != that.getShowPositiveBanner()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // For userId "u" (hash 117), deviceId "d" (100) and showPositiveBanner true: 31+117=148,
      // 148*31+100=4688, 4688*31+1=145329, then 145329*31 plus the action id.
      int result = 1;
      result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
      result = 31 * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
      result = 31 * result + (getShowPositiveBanner() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCredentialsProcessingFragmentToManageUserAlarmCode(actionId=" + getActionId() + "){"
          + "userId=" + getUserId()
          + ", deviceId=" + getDeviceId()
          + ", showPositiveBanner=" + getShowPositiveBanner()
          + "}";
    }
  }

  /**
   * Carries pin and houseId to the send alarm code destination; both are required strings, and
   * toString prints the pin as stored.
   */
  public static class ActionCredentialsProcessingFragmentToSendAlarmCode implements NavDirections {
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionCredentialsProcessingFragmentToSendAlarmCode(@NonNull String pin,
        @NonNull String houseId) {
      // pin is validated and stored before houseId, so when both are null the error names pin.
      if (pin == null) {
        throw new IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.");
      }
      this.values.put("pin", pin);
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("houseId", houseId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToSendAlarmCode setPin(@NonNull String pin) {
      if (pin == null) {
        throw new IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.");
      }
      this.values.put("pin", pin);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCredentialsProcessingFragmentToSendAlarmCode setHouseId(@NonNull String houseId) {
      if (houseId == null) {
        throw new IllegalArgumentException("Argument \"houseId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("houseId", houseId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Holds at most two string entries; with the constructor having set both keys, both are
      // present unless removed from the map.
      Bundle __result = new Bundle();
      if (values.containsKey("pin")) {
        String pin = (String) values.get("pin");
        __result.putString("pin", pin);
      }
      if (values.containsKey("houseId")) {
        String houseId = (String) values.get("houseId");
        __result.putString("houseId", houseId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_credentialsProcessingFragment_to_sendAlarmCode;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPin() {
      return (String) values.get("pin");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getHouseId() {
      return (String) values.get("houseId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCredentialsProcessingFragmentToSendAlarmCode that = (ActionCredentialsProcessingFragmentToSendAlarmCode) object;
      if (values.containsKey("pin") != that.values.containsKey("pin")) {
        return false;
      }
      if (getPin() != null ? !getPin().equals(that.getPin()) : that.getPin() != null) {
        return false;
      }
      if (values.containsKey("houseId") != that.values.containsKey("houseId")) {
        return false;
      }
      if (getHouseId() != null ? !getHouseId().equals(that.getHouseId()) : that.getHouseId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // For pin "1" (hash 49) and houseId "A" (65): 31+49=80, 80*31+65=2545, then 2545*31=78895
      // plus the action id.
      int result = 1;
      result = 31 * result + (getPin() != null ? getPin().hashCode() : 0);
      result = 31 * result + (getHouseId() != null ? getHouseId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Shows the action id, then each argument in constructor order, read through the getters.
     */
    @Override
    public String toString() {
      return "ActionCredentialsProcessingFragmentToSendAlarmCode(actionId=" + getActionId() + "){"
          + "pin=" + getPin()
          + ", houseId=" + getHouseId()
          + "}";
    }
  }
}
