/*
 * Gives the register-credential screen its one navigation action, which leads to the result screen
 * and carries no arguments.
 */
package com.brabefen.luna.ui.settings.credentials;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class RegisterCredentialFragmentDirections {
  @NonNull
  public static NavDirections actionRegisterCredentialToRegisterCredentialResult() {
    return new ActionOnlyNavDirections(R.id.action_register_credential_to_register_credential_result);
  }
}
