/*
 * Supplies the navigation requests available from the key fob registration screen. Two methods
 * create argument-free actions to the alarm details and key fob details destinations, identified
 * by action ID alone. The three global actions take no arguments and return whatever the matching
 * NavAlarmHubSetupXmlDirections method returns, so their targets are defined there.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class RegisterKeyFobFragmentDirections {
    @NonNull
    public static NavDirections actionRegisterKeyFobFragmentToAlarmDetailsFragment() {
        return new ActionOnlyNavDirections(R.id.action_registerKeyFobFragment_to_alarmDetailsFragment);
    }

    @NonNull
    public static NavDirections actionRegisterKeyFobFragmentKeyFobDetailsFragment() {
        return new ActionOnlyNavDirections(R.id.action_registerKeyFobFragment_keyFobDetailsFragment);
    }

    @NonNull
    public static NavDirections actionGlobalButtonConfigSelection() {
        return NavAlarmHubSetupXmlDirections.actionGlobalButtonConfigSelection();
    }

    @NonNull
    public static NavDirections actionGlobalPositionAlarmHub() {
        return NavAlarmHubSetupXmlDirections.actionGlobalPositionAlarmHub();
    }

    @NonNull
    public static NavDirections actionGlobalDeviceSetup() {
        return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
    }
}
