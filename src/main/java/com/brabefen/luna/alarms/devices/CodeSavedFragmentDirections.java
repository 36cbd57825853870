/*
 * Navigation directions for the code-saved screen. It offers one action without arguments to the
 * installation guide, built from its resource id, and the shared global setup-device action,
 * forwarded with an alarmId that may be null.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

public class CodeSavedFragmentDirections {
  @NonNull
  public static NavDirections actionCodeSavedFragmentToInstallationGuideFragment() {
    return new ActionOnlyNavDirections(R.id.action_code_saved_fragment_to_installation_guide_fragment);
  }

  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String alarmId) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(alarmId);
  }
}
