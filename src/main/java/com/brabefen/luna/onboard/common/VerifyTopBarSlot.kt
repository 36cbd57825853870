/*
 * Top bar slot for the phone-verification screen. It shows the verify title with a left-arrow
 * navigation icon, and its back click reports a Back button-click event when a tracking callback
 * is set, then runs the back callback.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.analytics.registration.RegistrationTrackingEventTrigger
import com.brabefen.luna.analytics.registration.model.ButtonName
import com.pelnetro.design.composables.material3.PelneTroMediumTopBar
import com.pelnetro.design.theme.Icons

internal class VerifyTopBarSlot(
    private val trackingCallback: ((RegistrationTrackingEventTrigger) -> Unit)?,
    private val onBack: () -> Unit,
) : @Composable () -> Unit {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        val title = stringResource(id = R.string.setup_phone_verify_title)
        val icon = Icons.ARROW_LEFT.resId
        // Both callbacks are the remember keys, so the click lambda is reused across
        // recompositions and rebuilt only when either reference changes.
        val onBackClick = remember(trackingCallback, onBack) {
            {
                trackingCallback?.invoke(RegistrationTrackingEventTrigger.ButtonClick(ButtonName.BACK))
                onBack()
            }
        }
        PelneTroMediumTopBar(
            title = title,
            navIconRes = icon,
            onNavigationClick = onBackClick,
        )
    }
}
