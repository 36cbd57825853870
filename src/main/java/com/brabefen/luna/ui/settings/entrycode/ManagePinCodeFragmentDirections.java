/*
 * Provides the navigation direction out of the PIN-code screen: one action that carries no
 * arguments, only its action ID.
 */
package com.brabefen.luna.ui.settings.entrycode;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class ManagePinCodeFragmentDirections {
    @NonNull
    public static NavDirections actionCreatePinPopPinList() {
        return new ActionOnlyNavDirections(R.id.action_createPin_pop_pinList);
    }
}
