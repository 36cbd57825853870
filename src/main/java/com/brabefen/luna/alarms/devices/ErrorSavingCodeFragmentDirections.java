/*
 * Provides the one argument-free navigation action from the code-saving error screen to the
 * installation guide screen.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class ErrorSavingCodeFragmentDirections {
  @NonNull
  public static NavDirections actionErrorSavingCodeFragmentToInstallationGuideFragment() {
    return new ActionOnlyNavDirections(R.id.action_error_saving_code_fragment_to_installation_guide_fragment);
  }
}
