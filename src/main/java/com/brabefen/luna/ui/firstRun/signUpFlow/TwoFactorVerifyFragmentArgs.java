package com.brabefen.luna.ui.firstRun.signUpFlow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments for TwoFactorVerifyFragment (nav_signup): "phone" and "email", both
 * nullable and null by default, so a bundle without them is accepted.
 */
public class TwoFactorVerifyFragmentArgs implements NavArgs {
  private final HashMap values = new HashMap();

  private TwoFactorVerifyFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TwoFactorVerifyFragmentArgs fromBundle(@Nullable Bundle bundle) {
    TwoFactorVerifyFragmentArgs __result = new TwoFactorVerifyFragmentArgs();
    // Both arguments have a null default: a missing bundle or key reads as null.
    if (bundle == null) {
      __result.values.put("phone", null);
      __result.values.put("email", null);
      return __result;
    }
    bundle.setClassLoader(TwoFactorVerifyFragmentArgs.class.getClassLoader());
    __result.values.put("phone", bundle.containsKey("phone") ? bundle.getString("phone") : null);
    __result.values.put("email", bundle.containsKey("email") ? bundle.getString("email") : null);
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getPhone() {
    return (String) values.get("phone");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getEmail() {
    return (String) values.get("email");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("phone", getPhone());
    __result.putString("email", getEmail());
    return __result;
  }
}
