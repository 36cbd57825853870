/*
 * Returns the argument-free navigation request for
 * action_select_credential_lock_to_manager_register_credential; ActionOnlyNavDirections supplies
 * an empty argument Bundle.
 */
package com.brabefen.luna.ui.settings.credentials.chooser;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class SelectLockForCredentialFragmentDirections {
  @NonNull
  public static NavDirections actionSelectCredentialLockToManagerRegisterCredential() {
    return new ActionOnlyNavDirections(R.id.action_select_credential_lock_to_manager_register_credential);
  }
}
