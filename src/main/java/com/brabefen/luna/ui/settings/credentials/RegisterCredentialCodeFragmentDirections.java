/*
 * Gives the register-credential-code screen a single navigation action to the register-credential
 * screen, with no arguments attached.
 */
package com.brabefen.luna.ui.settings.credentials;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class RegisterCredentialCodeFragmentDirections {
  @NonNull
  public static NavDirections actionRegisterCredentialCodeToRegisterCredential() {
    return new ActionOnlyNavDirections(R.id.action_register_credential_code_to_register_credential);
  }
}
