/*
 * Builds the navigation action that leaves the digital personal code screen, carrying code,
 * alarmId, userCredentialsId and isFromCredentials to the destination. The static factory only
 * calls the nested class's constructor. That class checks the three strings for null, keeps every
 * value in an untyped map and turns it into a Bundle when navigation asks for its arguments.
 * getActionId returns the action id from the app's resources, and equality and hashing take that
 * id into account.
 */
package com.brabefen.luna.alarms.devices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class DigitalPersonalCodeFragmentDirections {
  /**
   * Returns a new action object on each call, so setter calls on the result never affect another
   * navigation.
   */
  @NonNull
  public static ActionCreateACodeFragmentToSavingKeyPadCodeFragment actionCreateACodeFragmentToSavingKeyPadCodeFragment(
      @NonNull String code, @NonNull String alarmId, @NonNull String userCredentialsId,
      boolean isFromCredentials) {
    return new ActionCreateACodeFragmentToSavingKeyPadCodeFragment(code, alarmId, userCredentialsId, isFromCredentials);
  }

  /**
   * Implements NavDirections, so a NavController can navigate with this object, reading
   * getActionId for the route and getArguments for the destination's arguments.
   */
  public static class ActionCreateACodeFragmentToSavingKeyPadCodeFragment implements NavDirections {
    /**
     * All four keys are set in the constructor and no method removes them, so the getters and
     * getArguments always find every key on an instance built through this class.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Each string is checked right before it is stored, in parameter order, so the first null
     * argument decides which message the IllegalArgumentException carries.
     */
    public ActionCreateACodeFragmentToSavingKeyPadCodeFragment(@NonNull String code,
        @NonNull String alarmId, @NonNull String userCredentialsId, boolean isFromCredentials) {
      if (code == null) {
        throw new IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("code", code);
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
      if (userCredentialsId == null) {
        throw new IllegalArgumentException("Argument \"userCredentialsId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userCredentialsId", userCredentialsId);
      this.arguments.put("isFromCredentials", isFromCredentials);
    }

    @NonNull
    public ActionCreateACodeFragmentToSavingKeyPadCodeFragment setCode(@NonNull String code) {
      if (code == null) {
        throw new IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("code", code);
      return this;
    }

    @NonNull
    public ActionCreateACodeFragmentToSavingKeyPadCodeFragment setAlarmId(
        @NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("alarmId", alarmId);
      return this;
    }

    @NonNull
    public ActionCreateACodeFragmentToSavingKeyPadCodeFragment setUserCredentialsId(
        @NonNull String userCredentialsId) {
      if (userCredentialsId == null) {
        throw new IllegalArgumentException("Argument \"userCredentialsId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userCredentialsId", userCredentialsId);
      return this;
    }

    @NonNull
    public ActionCreateACodeFragmentToSavingKeyPadCodeFragment setIsFromCredentials(
        boolean isFromCredentials) {
      this.arguments.put("isFromCredentials", isFromCredentials);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("code")) {
        String code = (String) arguments.get("code");
        __result.putString("code", code);
      }
      if (arguments.containsKey("alarmId")) {
        String alarmId = (String) arguments.get("alarmId");
        __result.putString("alarmId", alarmId);
      }
      if (arguments.containsKey("userCredentialsId")) {
        String userCredentialsId = (String) arguments.get("userCredentialsId");
        __result.putString("userCredentialsId", userCredentialsId);
      }
      if (arguments.containsKey("isFromCredentials")) {
        boolean isFromCredentials = (boolean) arguments.get("isFromCredentials");
        __result.putBoolean("isFromCredentials", isFromCredentials);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The id comes from the app's generated R class and has to match an action declared in the
      // navigation graph, otherwise navigation with this object cannot resolve the route.
      return R.id.action_create_a_code_fragment_to_savingKeyPadCodeFragment;
    }

    @NonNull
    public String getCode() {
      return (String) arguments.get("code");
    }

    @NonNull
    public String getAlarmId() {
      return (String) arguments.get("alarmId");
    }

    @NonNull
    public String getUserCredentialsId() {
      return (String) arguments.get("userCredentialsId");
    }

    public boolean getIsFromCredentials() {
      // Unboxing is safe because the constructor always stores a Boolean under this key.
      return (boolean) arguments.get("isFromCredentials");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCreateACodeFragmentToSavingKeyPadCodeFragment that = (ActionCreateACodeFragmentToSavingKeyPadCodeFragment) object;
      if (arguments.containsKey("code") != that.arguments.containsKey("code")) {
        return false;
      }
      if (getCode() != null ? !getCode().equals(that.getCode()) : that.getCode() != null) {
        return false;
      }
      if (arguments.containsKey("alarmId") != that.arguments.containsKey("alarmId")) {
        return false;
      }
      if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
        return false;
      }
      if (arguments.containsKey("userCredentialsId") != that.arguments.containsKey("userCredentialsId")) {
        return false;
      }
      if (getUserCredentialsId() != null ? !getUserCredentialsId().equals(that.getUserCredentialsId()) : that.getUserCredentialsId() != null) {
        return false;
      }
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
      result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
      result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
      result = 31 * result + (getUserCredentialsId() != null ? getUserCredentialsId().hashCode() : 0);
      result = 31 * result + (getIsFromCredentials() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCreateACodeFragmentToSavingKeyPadCodeFragment(actionId=" + getActionId() + "){"
          + "code=" + getCode()
          + ", alarmId=" + getAlarmId()
          + ", userCredentialsId=" + getUserCredentialsId()
          + ", isFromCredentials=" + getIsFromCredentials()
          + "}";
    }
  }
}
