/*
 * Shows a screen that lets the user pick how a lock auto-unlocks: on arriving home, or at a set
 * time. The activity reads the lock id from its launch intent, passes it to the view model
 * factory, and hands its own navigation methods to the screen as callbacks. The screen collects
 * the view model's UI state and reacts once per change. Navigation states open the proximity
 * wizard or settings, an error closes the activity, and LockStateObtained enables or disables the
 * arrive-at-home option. Arrive-at-home calls into the view model instead of navigating itself, so
 * the wizard and settings open only from states the view model emits.
 */
package com.brabefen.luna.ui.settings.autoUnlockTypeSelection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.brabefen.luna.autounlock.ui.AutoUnlockSettingsActivity
import com.brabefen.luna.autounlock.ui.AutoUnlockWizardActivity
import com.brabefen.luna.model.Lock
import com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.UnlockAtTimeActivity
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class AutoUnlockTypeSelectionActivity : Hilt_AutoUnlockTypeSelectionActivity() {

    /**
     * The view model is created lazily, on first read, through the creation callback, so the
     * factory sees the intent's lock id; the first read happens when the screen is composed in
     * onCreate.
     */
    val viewModel: AutoUnlockTypeSelectionViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AutoUnlockTypeSelectionViewModelFactory> { factory ->
                // A missing lock id falls back to an empty string
                factory.create(intent?.getStringExtra("com.brabefen.lock_extras_key") ?: "")
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The activity's methods go in as callbacks, so the composable decides when to
            // navigate while the activity builds the intents and calls finish.
            AutoUnlockTypeSelectionScreen(
                viewModel,
                ::finish,
                ::navigateToAutoUnlockSetupWizard,
                ::navigateToAutoUnlockSettings,
                ::navigateToAutoUnLockAtATime
            )
        }
    }

    /**
     * Needs only the id, so unlike the two proximity routes it does not read viewModel.lock.
     */
    fun navigateToAutoUnLockAtATime() {
        startActivity(UnlockAtTimeActivity.createIntent(this, viewModel.lockId))
    }

    fun navigateToAutoUnlockSettings() {
        startActivity(AutoUnlockSettingsActivity.createIntent(this, viewModel.lock, false))
    }

    /**
     * Builds the intent inline and puts the lock id under the same key this activity reads its own
     * id from.
     */
    fun navigateToAutoUnlockSetupWizard() {
        startActivity(Intent(this, AutoUnlockWizardActivity::class.java).apply {
            putExtra("com.brabefen.lock_extras_key", viewModel.lock.id)
        })
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(AutoUnlockTypeSelectionActivity::class.java)

        /**
         * Stores only the lock id, under the key the view model factory reads in extrasProducer,
         * so callers should launch through this method for the lock to be found.
         */
        @JvmStatic
        fun createIntent(context: Context, lock: Lock): Intent =
            Intent(context, AutoUnlockTypeSelectionActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lock.id)
    }
}


@Composable
fun AutoUnlockTypeSelectionScreen(
    viewModel: AutoUnlockTypeSelectionViewModel,
    onBackPressed: () -> Unit,
    navigateToAutoUnlockSetupWizard: () -> Unit,
    navigateToAutoUnlockSettings: () -> Unit,
    onAtATimeSelected: () -> Unit
) {
    val uiState = viewModel.uiState.collectAsState()
    // Kept apart from uiState so the last reported connection survives when the state moves on to
    // a navigation state; starts false, so arrive-at-home stays disabled until LockStateObtained
    // says otherwise.
    val bleConnected = remember { mutableStateOf(false) }
    // Keyed on the state value, so the when runs once per new state and not on every
    // recomposition. For example, Initialization then LockStateObtained(true) disposes the first
    // effect, calling reset, then sets bleConnected to true.
    DisposableEffect(uiState.value) {
        when (uiState.value) {
            AutoUnlockTypeSelectionUIState.Initialization -> {
                // nothing to do while initializing
            }
            AutoUnlockTypeSelectionUIState.NavigateToAutoUnlockProximitySetUpWizard ->
                navigateToAutoUnlockSetupWizard()
            AutoUnlockTypeSelectionUIState.NavigateToProximityAutoUnlockSettings ->
                navigateToAutoUnlockSettings()
            AutoUnlockTypeSelectionUIState.ErrorInitializingLock ->
                // In case something went wrong, just go back
                onBackPressed()
            is AutoUnlockTypeSelectionUIState.LockStateObtained ->
                bleConnected.value = (uiState.value as AutoUnlockTypeSelectionUIState.LockStateObtained).bleConnected
        }
        // Runs before each following state's effect and also when the screen leaves composition.
        onDispose {
            viewModel.reset()
        }
    }
    AutoUnlockTypeSelectionScreenContent(
        bleConnected = bleConnected.value,
        onBackPressed = onBackPressed,
        onArriveAtHomeSelected = {
            viewModel.navigateToProximityAutoUnlock()
        },
        onAtATimeSelected = onAtATimeSelected
    )
}

/**
 * Stateless, taking plain values and lambdas, so the previews below can render it without a view
 * model.
 */
@Composable
fun AutoUnlockTypeSelectionScreenContent(
    bleConnected: Boolean,
    onBackPressed: () -> Unit,
    onArriveAtHomeSelected: () -> Unit,
    onAtATimeSelected: () -> Unit
) {
    MainTheme {
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.au_title),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onBackPressed
                )
            },
            content = { paddingValues ->
                Column(
                    modifier = Modifier.padding(paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The arrive-at-home option is disabled while bleConnected is false.
                    PelneTroListItem(
                        title = stringResource(R.string.au_option_arrive_at_home_title),
                        subtitle = stringResource(R.string.au_option_arrive_at_home_description),
                        enabled = bleConnected,
                        onClick = onArriveAtHomeSelected
                    )
                    // Passes no enabled flag, so this option does not depend on bleConnected.
                    PelneTroListItem(
                        title = stringResource(R.string.au_option_at_a_time_title),
                        subtitle = stringResource(R.string.au_option_at_a_time_description),
                        onClick = onAtATimeSelected
                    )
                }
            }
        )
    }
}

/**
 * This preview and the next one show the arrive-at-home option disabled and enabled.
 */
@Preview
@Composable
fun previewNoBleContent() {
    AutoUnlockTypeSelectionScreenContent(
        bleConnected = false,
        onBackPressed = {},
        onArriveAtHomeSelected = {},
        onAtATimeSelected = {}
    )
}

@Preview
@Composable
fun previewContent() {
    AutoUnlockTypeSelectionScreenContent(
        bleConnected = true,
        onBackPressed = {},
        onArriveAtHomeSelected = {},
        onAtATimeSelected = {}
    )
}
