/*
 * Composable top bar titled with the fingerprint registration string. The XMARK trailing icon is
 * used only once fingerprintSuccess is true.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

internal class TopBarContent(
    private val fingerprintSuccess: MutableState<Boolean>,
    private val isFinishing: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The trailing icon reads fingerprintSuccess.value during composition, so a change to that
        // state recomposes the bar. A tap sets isFinishing directly to true instead of going
        // through setFinishingRegistration.
        PelneTroTopBar(
            title = stringResource(id = R.string.pandora_register_fingerprint),
            null,
            trailingIcon = if (fingerprintSuccess.value) Icons.XMARK.resId else null,
            onTrailingClick = { this@TopBarContent.isFinishing.value = true }
        )
    }
}
