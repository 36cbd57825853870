/*
 * Offers one navigation action, R.id.action_security_area_settings, which carries no arguments.
 */
package com.brabefen.luna.alarms.security_areas;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class EditAreaNameFragmentDirections {
	@NonNull
	public static NavDirections actionSecurityAreaSettings() {
		return new ActionOnlyNavDirections(R.id.action_security_area_settings);
	}
}
