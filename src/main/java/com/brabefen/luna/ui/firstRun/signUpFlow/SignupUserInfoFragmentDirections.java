/*
 * Describes the navigation action from the user-info sign-up screen to the photo step, which
 * carries an optional profileUri string. The factory method creates an ActionUserinfoToPhoto that
 * keeps the argument in a map; getArguments copies it into a Bundle, and getActionId names the
 * action. Equality and hashing use the URI and the action id, so two actions with the same URI are
 * equal.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class SignupUserInfoFragmentDirections {
  @NonNull
  public static ActionUserinfoToPhoto actionUserinfoToPhoto(
      @Nullable String profileUri) {
    return new ActionUserinfoToPhoto(profileUri);
  }

  /**
   * The constructor always puts the profileUri key, so the map holds it even when its value is
   * null.
   */
  public static class ActionUserinfoToPhoto implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionUserinfoToPhoto(@Nullable String profileUri) {
      this.arguments.put("profileUri", profileUri);
    }

    @NonNull
    public ActionUserinfoToPhoto setProfileUri(@Nullable String profileUri) {
      this.arguments.put("profileUri", profileUri);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // The key is always present, so the destination receives profileUri, even when it is null.
      Bundle __result = new Bundle();
      if (arguments.containsKey("profileUri")) {
        String profileUri = (String) arguments.get("profileUri");
        __result.putString("profileUri", profileUri);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action__userinfo_to_photo;
    }

    @Nullable
        @SuppressWarnings("unchecked")
        public String getProfileUri() {
      return (String) arguments.get("profileUri");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionUserinfoToPhoto that = (ActionUserinfoToPhoto) object;
      // Compares key presence first, then the URI null-safely, then the action id.
      if (arguments.containsKey("profileUri") != that.arguments.containsKey("profileUri")) {
        return false;
      }
      if (getProfileUri() != null ? !getProfileUri().equals(that.getProfileUri()) : that.getProfileUri() != null) {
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
      // Consistent with equals; e.g. a null URI gives 31 * (31 * 1 + 0) + actionId = 961 +
      // actionId.
      result = 31 * result + (getProfileUri() != null ? getProfileUri().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionUserinfoToPhoto(actionId=" + getActionId() + "){"
          + "profileUri=" + getProfileUri()
          + "}";
    }
  }
}
