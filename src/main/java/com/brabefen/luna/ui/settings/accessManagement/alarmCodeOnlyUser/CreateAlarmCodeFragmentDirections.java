/*
 * Supplies one navigation request from the create-alarm-code screen back to the alarm-only-user
 * access management screen, identified by action ID only and carrying no arguments.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class CreateAlarmCodeFragmentDirections {
    @NonNull
    public static NavDirections actionCreateAlarmCodeFragmentToAlarmOnlyUserAccessManagementFragment() {
        return new ActionOnlyNavDirections(R.id.action_createAlarmCodeFragment_to_alarmOnlyUserAccessManagementFragment);
    }
}
