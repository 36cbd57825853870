/*
 * Shows and edits the vacation-mode setting of one lock. The activity takes a lock id from its
 * launching intent, builds the view model with that id, and passes it to VacationModeStateFull.
 * VacationModeStateFull fetches the setting when it first enters composition, then turns each view
 * state into the switch screen, an error screen, a progress spinner or a save-failure banner. When
 * the state reports no remote connection, the activity shows a dialog offering Wi-Fi setup. An OK
 * result from that setup flow makes the view model fetch the setting again.
 */
package com.brabefen.luna.ui.settings.vacationMode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.brabefen.luna.R
import com.brabefen.luna.model.Lock
import com.brabefen.luna.ui.setup.setupWifi.StartWifiSetupActivity
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.settings.vacationMode.VacationModeViewModel.VacationModeViewState
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class VacationModeSettingsActivity : Hilt_VacationModeSettingsActivity() {

    // The view model is created by its assisted factory with the lock id passed in the intent
    val viewModel: VacationModeViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<VacationModeViewModelFactory> { factory ->
                factory.create(intent?.getStringExtra(LOCK_EXTRAS_KEY) ?: "")
            }
        }
    )

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * AndroidX requires. Only RESULT_OK refetches the setting, so the switch shows the lock's
     * state after Wi-Fi has been configured.
     */
    private val wifiSetupLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                viewModel.getVacationMode()
            }
            Activity.RESULT_CANCELED -> {
                logger.debug("Wifi setup flow cancelled. Do nothing.")
            }
            else -> {
                // Any other result code is only logged and leaves the screen as it is.
                logger.debug("Wifi setup activity finished with result code ${result.resultCode}")
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(VacationModeSettingsActivity::class.java)
        /**
         * createIntent writes this key and the view model factory reads it. If the extra is
         * missing, the factory receives an empty string instead of null.
         */
        const val LOCK_EXTRAS_KEY = "lock_extras"

        @JvmStatic
        fun createIntent(context: Context, lock: Lock): Intent {
            return Intent(context, VacationModeSettingsActivity::class.java).apply {
                putExtra(LOCK_EXTRAS_KEY, lock.id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Read as a raw Int during composition and later wrapped in Color for the save-failure
            // banner's background.
            val statusBarColor = this.window.statusBarColor

            VacationModeStateFull(
                primaryColor = statusBarColor,
                viewModel = viewModel,
                onClose = { finish() },
                onSetUpBridge = {
                    MaterialDialog.Builder(this)
                        .title(getString(R.string.wifi_is_required))
                        .content(getString(R.string.vacation_mode_wifi_setup_descriprion))
                        .positiveText(getString(R.string.setup_wifi))
                        .onPositive { _, _ ->
                            val lock = viewModel.lock
                            // viewModel.lock can be null here. In that case the dialog closes
                            // without launching Wi-Fi setup, and only an error is logged.
                            if (lock != null) {
                                wifiSetupLauncher.launch(StartWifiSetupActivity.createIntent(this, lock.id))
                            } else {
                                logger.error("Failed to fetch Lock Info")
                            }
                        }
                        .negativeText(getString(R.string.cancel))
                        .show()
                }
            )
        }
    }
}


@Composable
fun VacationModeSettingsScreen(
    vacationModeEnabled: Boolean,
    onVacationModeUpdated: (Boolean) -> Unit,
    onBackPressed: () -> Unit,
) {
    // Sends the system back gesture to the same callback as the top-bar arrow, so both close the
    // screen the same way.
    BackHandler { onBackPressed() }
    Scaffold(topBar = {
        PelneTroTopBar(
            title = stringResource(R.string.vacation_mode_label),
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick = onBackPressed,
        )
    }) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(MainTheme.dimens.spacing20),
                text = stringResource(id = R.string.vacation_mode_instructions_description),
                textAlign = TextAlign.Start
            )
            // The switch only shows the value it is given. A toggle is forwarded to
            // onVacationModeUpdated, and the displayed value changes only when the caller passes a
            // new vacationModeEnabled.
            PelneTroSwitchItem(
                title = stringResource(R.string.vacation_mode_label),
                modifier = Modifier.padding(vertical = MainTheme.dimens.spacing12),
                checked = vacationModeEnabled,
                onCheckedChange = onVacationModeUpdated
            )
        }
    }
}

@Composable
fun VacationModeErrorScreen(
    onTryAgainClicked: () -> Unit,
    onSkipClicked: () -> Unit,
) {
    // Shows only a "try again" action and a close button. The back, secondary and tertiary actions
    // are hidden.
    ErrorScreen(
        title = stringResource(id = R.string.all_error),
        message = stringResource(id = R.string.vacation_mode_fetch_error),
        showBack = false,
        showClose = true,
        showSecondary = false,
        showTertiary = false,
        primaryText = stringResource(R.string.try_again),
        onPrimaryClick = onTryAgainClicked,
        onCloseClick = onSkipClicked
    )
}

@Composable
fun VacationModeStateFull(
    primaryColor: Int,
    viewModel: VacationModeViewModel,
    onClose: () -> Unit,
    onSetUpBridge: () -> Unit,
) {
    // Every new view state emitted by the view model triggers a recomposition of this function.
    val viewState by viewModel.viewState.collectAsState()
    // Holds the value from the last Success state, so the switch keeps that value while later
    // Processing or Error states are shown. It starts as false until the first Success arrives.
    var vacationModeEnabled by remember {
        mutableStateOf(false)
    }
    // Decides between the settings screen and the error screen. Only an Error that is not a save
    // error sets it. NoRemoteConnectError, Success and Processing clear it.
    var hasNoConnectError by remember {
        mutableStateOf(false)
    }
    // Controls the banner's visibility. A save error sets it, and the banner's onDismiss resets
    // it.
    var saveErrorShown by remember {
        mutableStateOf(false)
    }

    // The Unit key makes the fetch run once when this function enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.getVacationMode()
    }

    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // These flag writes happen during composition and cause another pass. For example,
        // Error(isSaveError = false) sets hasNoConnectError, which shows the error screen.
        // Pressing "try again" refetches, and the Processing state then clears the flag.
        when (val state = viewState) {
            is VacationModeViewState.Error -> {
                if (state.isSaveError) {
                    saveErrorShown = true
                } else {
                    hasNoConnectError = true
                }
            }
            is VacationModeViewState.NoRemoteConnectError -> {
                hasNoConnectError = false
                // Keyed on the state, so the Wi-Fi dialog opens once for each distinct
                // NoRemoteConnectError value instead of on every recomposition.
                LaunchedEffect(key1 = state) {
                    onSetUpBridge()
                }
            }
            is VacationModeViewState.Success -> {
                hasNoConnectError = false
                vacationModeEnabled = state.isVacationModeEnabled
            }
            is VacationModeViewState.LockInitializationError -> {
                // Closes the screen when the lock could not be initialized.
                onClose()
            }
            else -> {}
        }

        // Toggling the switch asks the view model to save the new value, and back closes the
        // activity.
        if (!hasNoConnectError) {
            VacationModeSettingsScreen(vacationModeEnabled,
                { enabled ->
                    viewModel.updateVacationMode(vacation = enabled)
                },
                onClose)
        } else {
            // "Try again" refetches the setting, and close finishes the activity.
            VacationModeErrorScreen({ viewModel.getVacationMode() },
                onClose)
        }

        // viewState is a delegated property, so it is copied into a local value to allow the smart
        // cast to Processing.
        val state = viewState
        // Drawn after the content inside the Box, so the spinner overlays whichever screen is
        // showing. isSaving chooses between the saving text and the loading text.
        if (state is VacationModeViewState.Processing) {
            hasNoConnectError = false
            val stateText = if (state.isSaving) stringResource(id = R.string.saving_text)
            else stringResource(id = R.string.loading)
            PelneTroProgressSpinnerModal(text = stateText)
        }

        // Drawn last, so it appears above the spinner and the screens. On dismiss it resets the
        // view model's UI state and stores the visibility value that the banner passes back.
        PelneTroNegativeBanner(
            message = stringResource(id = R.string.failed_to_save_try_again),
            visible = saveErrorShown,
            backgroundColor = Color(primaryColor),
            hasButton = true,
            isPersistent = false,
            onDismiss = {
                viewModel.resetUIState()
                saveErrorShown = it
            })
    }
}

@Composable
@Preview
fun VacationModeSettingsScreenPreview() {
    // Previews the switch screen in the off position with callbacks that do nothing.
    VacationModeSettingsScreen(
        vacationModeEnabled = false,
        onVacationModeUpdated = {},
        onBackPressed = {},
    )
}

@Composable
@Preview
fun VacationModeSettingsProgressScreenPreview() {
    Surface(modifier = Modifier.fillMaxSize()) {
        // This preview always renders the spinner with the saving text.
        PelneTroProgressSpinnerModal(
            text = if (true) {
                stringResource(id = R.string.saving_text)
            } else {
                stringResource(id = R.string.loading)
            },
        )
    }
}

@Composable
@Preview
fun VacationModeSettingsErrorScreenPreview() {
    // Previews the fetch-error screen with callbacks that do nothing.
    VacationModeErrorScreen({}, {})
}
