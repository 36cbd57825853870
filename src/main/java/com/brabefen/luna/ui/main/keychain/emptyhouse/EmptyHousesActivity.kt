/*
 * Hosts the empty-houses screen: it gets a Hilt view model built through the assisted factory,
 * renders EmptyHousesScreen with it, and closes itself on back, while callers get a launch intent
 * from the companion.
 */
package com.brabefen.luna.ui.main.keychain.emptyhouse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class EmptyHousesActivity : Hilt_EmptyHousesActivity() {

    // The assisted factory builds the view model with a default (empty) UI state.
    private val viewModel by viewModels<EmptyHousesViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<EmptyHouseViewModelFactory> {
                it.create(EmptyHousesViewModel.EmptyHousesUiState())
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            EmptyHousesScreen(
                viewModel = viewModel,
                bannerColor = window.statusBarColor,
                onBack = { finish() }
            )
        }
    }

    companion object {

        fun createIntent(context: Context): Intent {
            // The intent carries no extras, so the screen's initial state comes only from the
            // factory call above.
            return Intent(context, EmptyHousesActivity::class.java)
        }
    }
}
