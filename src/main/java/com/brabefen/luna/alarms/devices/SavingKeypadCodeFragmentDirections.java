/*
 * Static factories build the NavDirections handed to the navigator from the keypad-code saving
 * screen. One target takes no arguments, and the other two keep typed arguments in a private
 * name-keyed map. getArguments copies that map into a Bundle under the same names, and getActionId
 * supplies the destination id. Setters return the same object, so arguments can be changed in a
 * chain before navigating. equals, hashCode and toString are built from the stored arguments plus
 * that id.
 */
package com.brabefen.luna.alarms.devices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

/**
 * Navigation once a keypad code is saved or fails; the graphs declare no actions on this screen, so each direction names its destination and that destination's arguments.
 */
public class SavingKeypadCodeFragmentDirections {
  /**
   * Private, so callers only use the static factories and the class itself is never instantiated.
   */
  private SavingKeypadCodeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSavingKeyPadCodeFragmentToCodeSavedFragment() {
    // ActionOnlyNavDirections carries only the destination id, so this target receives an empty
    // argument Bundle.
    return new ActionOnlyNavDirections(R.id.code_saved_fragment);
  }

  @NonNull
  public static ActionSavingKeyPadCodeFragmentToErrorSavingCodeFragment actionSavingKeyPadCodeFragmentToErrorSavingCodeFragment(boolean isFromCredentials) {
    // The constructor is private, so this factory, followed by the setter, is the only way to fill
    // the arguments.
    return new ActionSavingKeyPadCodeFragmentToErrorSavingCodeFragment(isFromCredentials);
  }

  @NonNull
  public static ActionSavingKeyPadCodeFragmentToManageUserAlarmCode actionSavingKeyPadCodeFragmentToManageUserAlarmCode(@NonNull String userId, @NonNull String deviceId, boolean showPositiveBanner) {
    // Both ids are checked in the constructor, and a null one throws IllegalArgumentException
    // before any object is returned.
    return new ActionSavingKeyPadCodeFragmentToManageUserAlarmCode(userId, deviceId, showPositiveBanner);
  }

  public static class ActionSavingKeyPadCodeFragmentToErrorSavingCodeFragment implements NavDirections {
    /**
     * Raw map from argument name to boxed value; each key is also the Bundle key the destination
     * reads.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSavingKeyPadCodeFragmentToErrorSavingCodeFragment(boolean isFromCredentials) {
      // Stored as a boxed Boolean, so the key is present from construction on and getArguments
      // always writes it.
      this.arguments.put("isFromCredentials", isFromCredentials);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSavingKeyPadCodeFragmentToErrorSavingCodeFragment setIsFromCredentials(boolean isFromCredentials) {
      this.arguments.put("isFromCredentials", isFromCredentials);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, holding only the keys found in the map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("isFromCredentials")) {
        boolean isFromCredentials = (Boolean) arguments.get("isFromCredentials");
        __result.putBoolean("isFromCredentials", isFromCredentials);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Returns the destination's own id, so navigating goes straight to that screen.
      return R.id.error_saving_code_fragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromCredentials() {
      // Unboxes the stored Boolean, which is present from construction.
      return (Boolean) arguments.get("isFromCredentials");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSavingKeyPadCodeFragmentToErrorSavingCodeFragment that = (ActionSavingKeyPadCodeFragmentToErrorSavingCodeFragment) object;
      // Key presence is compared before values, so an absent argument never equals a set one.
      if (arguments.containsKey("isFromCredentials") != that.arguments.containsKey("isFromCredentials")) {
        return false;
      }
      if (getIsFromCredentials() != that.getIsFromCredentials()) {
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
      // Starts at 1 and multiplies by 31 per field: true gives 31 × 32 + id = 992 + id, and false
      // gives 961 + id.
      result = 31 * result + (getIsFromCredentials() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Debug text listing the id and the one argument.
      return "ActionSavingKeyPadCodeFragmentToErrorSavingCodeFragment(actionId=" + getActionId() + "){"
          + "isFromCredentials=" + getIsFromCredentials()
          + "}";
    }
  }

  public static class ActionSavingKeyPadCodeFragmentToManageUserAlarmCode implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSavingKeyPadCodeFragmentToManageUserAlarmCode(@NonNull String userId, @NonNull String deviceId, boolean showPositiveBanner) {
      // Each id is validated before it is stored; a null one aborts construction with
      // IllegalArgumentException.
      if (userId == null) {
          throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      if (deviceId == null) {
          throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceId", deviceId);
      // The banner flag needs no check, as a primitive cannot be null.
      this.arguments.put("showPositiveBanner", showPositiveBanner);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSavingKeyPadCodeFragmentToManageUserAlarmCode setUserId(@NonNull String userId) {
      // Setters apply the same null rule as the constructor, so the map never holds a null id.
      if (userId == null) {
          throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSavingKeyPadCodeFragmentToManageUserAlarmCode setDeviceId(@NonNull String deviceId) {
      if (deviceId == null) {
          throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceId", deviceId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSavingKeyPadCodeFragmentToManageUserAlarmCode setShowPositiveBanner(boolean showPositiveBanner) {
      this.arguments.put("showPositiveBanner", showPositiveBanner);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // The strings go in with putString and the flag with putBoolean, under the names the
      // destination reads.
      Bundle __result = new Bundle();
      if (arguments.containsKey("userId")) {
        String userId = (String) arguments.get("userId");
        __result.putString("userId", userId);
      }
      if (arguments.containsKey("deviceId")) {
        String deviceId = (String) arguments.get("deviceId");
        __result.putString("deviceId", deviceId);
      }
      if (arguments.containsKey("showPositiveBanner")) {
        boolean showPositiveBanner = (Boolean) arguments.get("showPositiveBanner");
        __result.putBoolean("showPositiveBanner", showPositiveBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The destination id of the alarm code management screen.
      return R.id.manageUserAlarmCode;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceId() {
      return (String) arguments.get("deviceId");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowPositiveBanner() {
      return (Boolean) arguments.get("showPositiveBanner");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSavingKeyPadCodeFragmentToManageUserAlarmCode that = (ActionSavingKeyPadCodeFragmentToManageUserAlarmCode) object;
      if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
        return false;
      }
      // Values are compared with equals, so two different String objects with the same text count
      // as equal.
      if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
        return false;
      }
      if (arguments.containsKey("deviceId") != that.arguments.containsKey("deviceId")) {
        return false;
      }
      if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null) {
        return false;
      }
      if (arguments.containsKey("showPositiveBanner") != that.arguments.containsKey("showPositiveBanner")) {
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
      int result = 1;
      // Each null-safe String hash is folded in with 31, then the flag as 1 or 0, then the id.
      result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
      result = 31 * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
      result = 31 * result + (getShowPositiveBanner() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Debug text listing the id and all three arguments.
      return "ActionSavingKeyPadCodeFragmentToManageUserAlarmCode(actionId=" + getActionId() + "){"
          + "userId=" + getUserId()
          + ", deviceId=" + getDeviceId()
          + ", showPositiveBanner=" + getShowPositiveBanner()
          + "}";
    }
  }
}
