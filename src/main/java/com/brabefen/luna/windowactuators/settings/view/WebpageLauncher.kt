/*
 * Launches a webpage intent through the supplied launcher, then tells the view model that the
 * webpage has been shown.
 */
package com.brabefen.luna.windowactuators.settings.view

import android.content.Intent

import com.brabefen.luna.windowactuators.settings.viewmodel.WAHubSettingsViewModel

internal class WebpageLauncher(
    private val launchIntent: (Intent) -> Unit,
    private val viewModel: WAHubSettingsViewModel,
) : (Intent) -> Unit {
    private fun launchIntentAndMarkShown(intent: Intent) {
        // Order matters: the view model is marked only after launchIntent returns, so a throwing
        // launch leaves it unmarked.
        launchIntent(intent)
        viewModel.hasShownWebpage()
    }

    override fun invoke(intent: Intent) {
        launchIntentAndMarkShown(intent)
    }
}
