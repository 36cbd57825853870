/*
 * Gives the manager-register-credential screen its two outgoing navigation actions. Each method
 * wraps a navigation action id in an ActionOnlyNavDirections that carries no arguments, and a new
 * object is built on every call.
 */
package com.brabefen.luna.ui.settings.credentials;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class ManagerRegisterCredentialFragmentDirections {
  @NonNull
  public static NavDirections actionManagerRegisterCredentialToRegisterCredential() {
    return new ActionOnlyNavDirections(R.id.action_manager_register_credential_to_register_credential);
  }

  @NonNull
  public static NavDirections actionManagerRegisterCredentialToRegisterCredentialCode() {
    return new ActionOnlyNavDirections(R.id.action_manager_register_credential_to_register_credential_code);
  }
}
