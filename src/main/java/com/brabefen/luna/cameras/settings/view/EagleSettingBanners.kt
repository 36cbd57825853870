/*
 * Wraps the design library's negative and positive banners for setting screens. Each turns a
 * packed ARGB int into a Compose Color, resolves its message from a string resource, and passes
 * visibility and dismissal through unchanged.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner

/**
 * Passing no messageId, or null, shows the save-error hint string instead.
 */
@Composable
fun EagleSettingNegativeBanner(
    @StringRes messageId: Int? = null,
    color: Int,
    visible: Boolean,
    onDismiss: () -> Unit
) {
    PelneTroNegativeBanner(
        message = stringResource(
            messageId ?: R.string.universal_setup_banner_hint_save_error
        ),
        hasLeadingIcon = true,
        visible = visible,
        backgroundColor = Color(color),
        // The banner passes a flag to its dismiss callback; it is not needed here
        onDismiss = {
            onDismiss()
        }
    )
}

@Composable
fun EagleSettingPositiveBanner(
    @StringRes messageId: Int? = null,
    color: Int,
    visible: Boolean,
    onDismiss: () -> Unit
) {
    // Works like the negative banner, but a null messageId falls back to the positive-banner
    // string.
    PelneTroPositiveBanner(
        message = stringResource(
            messageId
                ?: R.string.window_actuator_device_positive_banner
        ),
        hasLeadingIcon = true,
        visible = visible,
        backgroundColor = Color(color),
        onDismiss = {
            onDismiss()
        }
    )
}
