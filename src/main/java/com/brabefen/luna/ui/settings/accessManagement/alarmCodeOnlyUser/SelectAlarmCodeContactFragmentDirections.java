/*
 * Supplies the navigation action that leads from contact selection to alarm code creation; the
 * action carries only its resource id and no arguments.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class SelectAlarmCodeContactFragmentDirections {
  @NonNull
  public static NavDirections actionSelectContactFragmentToCreateAlarmCodeFragment() {
    return new ActionOnlyNavDirections(R.id.action_selectContactFragment_to_createAlarmCodeFragment);
  }
}
