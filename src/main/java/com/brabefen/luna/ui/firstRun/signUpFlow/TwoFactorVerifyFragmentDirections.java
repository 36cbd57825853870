package com.brabefen.luna.ui.firstRun.signUpFlow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class TwoFactorVerifyFragmentDirections {
  /**
   * Opens the verification screen again with a phone or an e-mail address to verify.
   */
  @NonNull
  public static ActionTwofactorToSelf actionTwofactorToSelf(@Nullable String phone,
      @Nullable String email) {
    return new ActionTwofactorToSelf(phone, email);
  }

  public static class ActionTwofactorToSelf implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionTwofactorToSelf(@Nullable String phone, @Nullable String email) {
      this.arguments.put("phone", phone);
      this.arguments.put("email", email);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      __result.putString("phone", (String) arguments.get("phone"));
      __result.putString("email", (String) arguments.get("email"));
      return __result;
    }

    /**
     * nav_signup has no action of its own for this step: the verification destination is the
     * target, so the screen is pushed again with the new arguments.
     */
    @Override
    public int getActionId() {
      return R.id.signup_twofactor;
    }

    @Nullable
    public String getPhone() {
      return (String) arguments.get("phone");
    }

    @Nullable
    public String getEmail() {
      return (String) arguments.get("email");
    }
  }
}
