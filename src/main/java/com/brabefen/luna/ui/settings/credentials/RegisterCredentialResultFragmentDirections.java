/*
 * Gives the result screen a single navigation action back to the manager-register-credential
 * screen, with no arguments attached.
 */
package com.brabefen.luna.ui.settings.credentials;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class RegisterCredentialResultFragmentDirections {
  @NonNull
  public static NavDirections actionRegisterCredentialResultToManagerRegisterCredential() {
    return new ActionOnlyNavDirections(R.id.action_register_credential_result_to_manager_register_credential);
  }
}
