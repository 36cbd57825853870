/*
 * Acts as a callback taking a marketing availability: on ALL it shows the consent row and icon of
 * the user settings screen and makes a tap on the row start the app consents screen.
 */
package com.brabefen.luna.ui.settings.user.userSettings

import android.view.View
import com.brabefen.luna.databinding.ActivityUserSettingsBinding
import com.brabefen.luna.iam.AppConsentsActivity
import com.brabefen.luna.iam.MarketingAvailability

class ConsentVisibilityHandler(private val binding: ActivityUserSettingsBinding, private val activity: UserSettingsActivity) :(MarketingAvailability) -> Unit {
    override fun invoke(availability: MarketingAvailability) {
        updateConsentVisibility(availability)
    }

    private fun openConsents(activity: UserSettingsActivity, view: View) {
        val intent =
            AppConsentsActivity.createIntent(activity)
        activity.startActivity(intent)
    }

    private fun updateConsentVisibility(availability: MarketingAvailability) {
        // Any other value leaves both views and the click listener as they were; nothing is hidden
        // here.
        if (availability == MarketingAvailability.ALL) {
            binding.userSettingsConsent.visibility = View.VISIBLE
            binding.userSettingsIconConsent.visibility = View.VISIBLE
            binding.userSettingsConsent.setOnClickListener { view -> openConsents(activity, view) }
        }
    }
}
