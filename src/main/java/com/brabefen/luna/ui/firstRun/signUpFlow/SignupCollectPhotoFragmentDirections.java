/*
 * Builds the navigation action from the photo step to the two-factor step, carrying optional phone
 * and email strings. The factory creates an action with both keys present. The setters replace a
 * value in place and return the same object for chaining. getArguments turns the map into the
 * bundle that navigation reads, alongside the destination from getActionId.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class SignupCollectPhotoFragmentDirections {
  @NonNull
  public static ActionPhotoToTwofactor actionPhotoToTwofactor(@Nullable String phone,
      @Nullable String email) {
    return new ActionPhotoToTwofactor(phone, email);
  }

  public static class ActionPhotoToTwofactor implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionPhotoToTwofactor(@Nullable String phone, @Nullable String email) {
      // Both keys are put even when their values are null, and nothing removes them, so
      // getArguments always writes a phone entry and an email entry.
      this.arguments.put("phone", phone);
      this.arguments.put("email", email);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionPhotoToTwofactor setPhone(@Nullable String phone) {
      this.arguments.put("phone", phone);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionPhotoToTwofactor setEmail(@Nullable String email) {
      this.arguments.put("email", email);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Each value is written as a string, and a null value becomes a null string entry rather
      // than being skipped.
      if (arguments.containsKey("phone")) {
        String phone = (String) arguments.get("phone");
        __result.putString("phone", phone);
      }
      if (arguments.containsKey("email")) {
        String email = (String) arguments.get("email");
        __result.putString("email", email);
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      // Action id from the generated resources. equals and hashCode include it, so actions with
      // equal arguments but different ids differ.
      return R.id.action__photo_to_twofactor;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPhone() {
      return (String) arguments.get("phone");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPhotoToTwofactor that = (ActionPhotoToTwofactor) object;
      // Each argument is compared first by key presence and then by value, with null matching
      // null. The action id is compared last.
      if (arguments.containsKey("phone") != that.arguments.containsKey("phone")) {
        return false;
      }
      if (getPhone() != null ? !getPhone().equals(that.getPhone()) : that.getPhone() != null) {
        return false;
      }
      if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
        return false;
      }
      if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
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
      // Example: with phone and email both null, the result goes 1, then 31, then 961, and ends as
      // 961*31 plus the action id.
      result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPhotoToTwofactor(actionId=" + getActionId() + "){"
          + "phone=" + getPhone()
          + ", email=" + getEmail()
          + "}";
    }
  }
}
