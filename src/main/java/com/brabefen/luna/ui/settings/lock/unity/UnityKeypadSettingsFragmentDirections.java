/*
 * Provides two argument-less navigation actions from keypad settings, one to the security screen
 * and one to the operating-mode screen, each wrapping only an action id.
 */
package com.brabefen.luna.ui.settings.lock.unity;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class UnityKeypadSettingsFragmentDirections {
    @NonNull
    public static NavDirections actionKeypadToSecurity() {
        return new ActionOnlyNavDirections(R.id.action__keypad_to_security);
    }

    @NonNull
    public static NavDirections actionKeypadToOperatingMode() {
        return new ActionOnlyNavDirections(R.id.action__keypad_to_operating_mode);
    }
}
