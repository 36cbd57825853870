/*
 * Shows the fingerprint registration intro page for one of two flows, chosen by isBiometric, and
 * drives it from the matching view model's viewState. Each new ViewModelResult is handled in a
 * LaunchedEffect. Success states go to a per-flow handler and failures are mapped to
 * RegisterFingerPrintErrorType for onError. Handlers never draw UI directly; they write remembered
 * MutableState flags (spinner, product image, maximum-fingerprints dialog), and the composable
 * reads those flags on the next recomposition. Small private helpers wrap every read and write of
 * those flags.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.fingerprint.FingerprintSetupIntroScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.FingerprintErrors
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.RegisterFingerPrintErrorType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels.Register400BioFingerprintViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Shared by the composable and every handler below for debug, warn and error logging.
 */
val LOG: Logger = LoggerFactory.getLogger("RegisterPandoraFingerprintEntryScreen")

/**
 * All parameters have defaults. If the view model for the chosen flow is null, no state is
 * observed and the page only reacts to button presses.
 */
@Composable
fun RegisterPandoraFingerprintEntryScreen(
    bioViewModel: Register400BioFingerprintViewModel? = null,
    pandoraViewModel: RegisterPandoraFingerprintViewModel? = null,
    onSkip: () -> Unit = {},
    onComplete: () -> Unit = {},
    onError: (RegisterFingerPrintErrorType) -> Unit = {},
    isSetup: Boolean = false,
    onHelp: () -> Unit = {},
    onQuitSetup: () -> Unit = {},
    isBiometric: Boolean = false
) {
    // Only the view model matching the registration flow is observed
    val pandoraViewStateState = if (!isBiometric) pandoraViewModel?.viewState?.collectAsState() else null
    // At most one of the two observed states is non-null, so at most one LaunchedEffect block
    // below ever runs.
    val bioViewStateState = if (isBiometric) bioViewModel?.viewState?.collectAsState() else null
    // Controls the connecting spinner. It uses plain remember, so it resets to false on
    // configuration change, unlike productImageUrl.
    val connecting = remember {  mutableStateOf(false) }
    // Stays empty until a DeviceResource success state supplies a URL; it is saveable, so it
    // survives recreation.
    val productImageUrl = rememberSaveable { mutableStateOf("") }
    // Set only by a MaximumFingerprintsReachedError failure in the Pandora flow.
    val maxFingerPrintReached = remember { mutableStateOf(false) }
    // Written through setConnecting, which just assigns whatever Boolean state it is given.
    val showQuitDialog = remember { mutableStateOf(false) }

    // Keying on state.value restarts the effect whenever the view model emits a result that is not
    // equal to the previous one. A repeated equal result does not rerun the handler.
    pandoraViewStateState?.let { state ->
        LaunchedEffect(state.value) {
            when(val viewResult = state.value) {
                is ViewModelResult.Success -> handlePandoraViewState(onComplete, pandoraViewModel, productImageUrl, connecting, viewResult.value)
                is ViewModelResult.Processing -> {
                    // Processing leaves every flag unchanged, so the spinner keeps whatever value
                    // the last handler set.
                    LOG.debug("not need to handler this view state")
                }
                is ViewModelResult.Failure -> handleRegisterFailure(onError, connecting, maxFingerPrintReached, viewResult)
            }
        }
    }

    // Biometric failures use onRegisterError, which has no maximum-fingerprints branch.
    bioViewStateState?.let { state ->
        LaunchedEffect(state.value) {
            when(val viewResult = state.value) {
                is ViewModelResult.Success -> handleBioViewState(bioViewModel, onComplete, productImageUrl, connecting, viewResult.value)
                is ViewModelResult.Processing -> {
                    LOG.debug("not need to handler this view state")
                }
                is ViewModelResult.Failure -> onRegisterError(onError, connecting, viewResult.error)
            }
        }
    }



    FingerprintSetupIntroScreen(
        modifier = Modifier,
        pageTitle = stringResource(id = R.string.pandora_register_fingerprint),
        productImageUrl = getProductImageUrl2(productImageUrl),
        pageSubtitle = stringResource(
            if (isBiometric) {
                // Subtitle depends on both flags. For example, isBiometric=false and isSetup=true
                // selects keypad_fingerprint_scanner_entry_content.
                if (isSetup) {
                    R.string.register_400_biometric_entry_content_setup
                } else {
                    R.string.register_400_biometric_entry_content_access_management
                }
            } else {
                if (isSetup) {
                    R.string.keypad_fingerprint_scanner_entry_content
                } else {
                    R.string.pandora_register_fingerprint_content
                }
            }
        ),
        isAccessManagement = !isSetup,
        isSetup = isSetup,
        skipLabel = stringResource(id = R.string.all_skip_for_now),
        onSkip = {
            if (isSetup) {
                // During setup, skipping does not leave the page; it opens the quit dialog, and
                // the choice is made in onQuitSetup or onQuitDismiss.
                setConnecting(showQuitDialog, value = true)
            } else {
                onSkip()
            }
        },
        onContinue = {
            if (isBiometric) {
                // The spinner is raised before the request. The result arrives later through
                // handleBioViewState, which ends with LockConnectionSuccess calling onComplete.
                // The Pandora flow completes immediately instead.
                setFlagState(connecting, true) // start loading
                bioViewModel?.updateViewStatePrepareForRegistration()
            } else {
                onComplete()
            }
        },
        onHelp = onHelp,
        showQuitDialog = showQuitDialog.value,
        quitDialogTitle = stringResource(if (isSetup) R.string.all_quit_setup_title else R.string.pandora_quit_fingerprint_registration_title),
        quitDialogContent = stringResource(if (isSetup) R.string.all_quit_setup_content else R.string.pandora_quit_fingerprint_registration_content),
        onQuitSetup = {
            setConnecting(showQuitDialog, value = false)
            if (isSetup) {
                // The dialog flag is cleared first. Outside setup, confirming the quit behaves
                // like skip.
                onQuitSetup()
            } else {
                onSkip()
            }
        },
        onQuitDismiss = {
            setConnecting(showQuitDialog, value = false)
        }
    )

    //When the loading is in progress
    if (isConnecting(connecting)) {
        // Drawn over the intro screen for as long as connecting is true.
        PelneTroProgressSpinnerModal(stringResource(R.string.pandora_connecting_to_device))
    }

    if (isMaxFingerprintsReached(maxFingerPrintReached)) {
        // OK clears the flag so the dialog is not shown again on recomposition, then leaves
        // through onSkip.
        PelneTroAlertDialog(
            title = stringResource(R.string.pandora_register_maximum_fingerprints_reached_title),
            text = stringResource(R.string.pandora_register_maximum_fingerprints_reached_content),
            rightButtonText = stringResource(R.string.all_ok),
            rightButtonAction = {
                setMaxFingerprintsReached(maxFingerPrintReached, value = false)
                onSkip()
            }
        )
    }
}

/**
 * Handles biometric failures. The spinner is cleared first, so no failure leaves it showing. Only
 * two causes reach onError; any other cause is logged and the user stays on the page.
 */
private fun onRegisterError(
    onError: (RegisterFingerPrintErrorType) -> Unit,
    connecting: MutableState<Boolean>,
    viewModelException: ViewModelException
) {
    setFlagState(connecting, false)

    // Branches on the exception's cause, not the exception itself.
    when (viewModelException.cause) {
        is FingerprintErrors.FingerprintRegistrationErrors.ResourceNetworkFailure -> {
            onError(RegisterFingerPrintErrorType.EntryResourceNetworkFailure)
        }
        is FingerprintErrors.FingerprintRegistrationErrors.LockConnectionBluetoothError -> {
            onError(RegisterFingerPrintErrorType.LockConnectionBluetoothError)
        }
        else -> {
            LOG.error("Can't register fingerprint, " +
                    "unexpected error is ${viewModelException.message} ")
        }
    }
}

/**
 * Handles Pandora failures. The spinner is cleared, then viewModelResult.cause is matched against
 * four known errors. Three map to an onError type, and the maximum-fingerprints case shows a local
 * dialog instead.
 */
private fun handleRegisterFailure(
    onError: (RegisterFingerPrintErrorType) -> Unit,
    connecting: MutableState<Boolean>,
    maxFingerPrintReached: MutableState<Boolean>,
    viewModelResult: ViewModelResult.Failure
) {
    setFlagState(connecting, false)

    when (viewModelResult.cause) {
        is FingerprintErrors.FingerprintRegistrationErrors.ResourceNetworkFailure -> {
            onError(RegisterFingerPrintErrorType.EntryResourceNetworkFailure)
        }
        is FingerprintErrors.NetworkFailure -> {
            onError(RegisterFingerPrintErrorType.EntryPinsNetworkFailure)
        }
        is FingerprintErrors.PandoraConnectionError -> {
            onError(RegisterFingerPrintErrorType.EntryPandoraConnectionError)
        }
        is FingerprintErrors.FingerprintRegistrationErrors.MaximumFingerprintsReachedError -> {
            // onError is not called here; the alert dialog appears on the next recomposition
            // because this flag is now true.
            setMaxFingerprintsReached(maxFingerPrintReached, value = true)
        }
        else -> {
            // Unknown causes are logged with the error, and no callback is made.
            LOG.error("can't register fingerprint, " +
                    "unexpected error is {} ", viewModelResult.error)
        }
    }
}

/**
 * Reacts to biometric success states. DeviceResource only updates the image.
 * OpenBluetoothConnection keeps the spinner up and asks the view model to connect.
 * LockConnectionSuccess clears the spinner and calls onComplete.
 */
private fun handleBioViewState(
    bioViewModel: Register400BioFingerprintViewModel?,
    onComplete: () -> Unit,
    productImageUrl: MutableState<String>,
    connecting: MutableState<Boolean>,
    viewState: Register400BioFingerprintViewModel.ViewState
) {
    when(viewState) {
        is Register400BioFingerprintViewModel.ViewState.DeviceResource -> {
            setProductImageUrl(productImageUrl, viewState.productImageUrl)
        }
        is Register400BioFingerprintViewModel.ViewState.OpenBluetoothConnection -> {
            setFlagState(connecting, true) // start loading
            bioViewModel?.openBluetoothConnection()
        }
        is Register400BioFingerprintViewModel.ViewState.LockConnectionSuccess -> {
            setFlagState(connecting, false) // stop loading
            onComplete()
        }
        else -> {
            LOG.error("Invalid View State for Success")
        }
    }
}
/**
 * Reacts to Pandora success states by setting the spinner flag, reloading the resource, or
 * completing. States not listed are logged at warn.
 */
private fun handlePandoraViewState(
    onComplete: () -> Unit,
    pandoraViewModel: RegisterPandoraFingerprintViewModel?,
    productImageUrl: MutableState<String>,
    connecting: MutableState<Boolean>,
    viewState: RegisterPandoraFingerprintViewModel.ViewState
) {
    when (viewState) {
        is RegisterPandoraFingerprintViewModel.ViewState.DeviceResource -> {
            setProductImageUrl(productImageUrl, viewState.productImageUrl)
        }
        is RegisterPandoraFingerprintViewModel.ViewState.CanRegisterFingerprint -> {
            setFlagState(connecting, false)
            onComplete()
        }
        is RegisterPandoraFingerprintViewModel.ViewState.SetupTryOnPandoraConnectionError -> {
            // This state sets the spinner on rather than clearing it.
            setFlagState(connecting, true)
        }
        is RegisterPandoraFingerprintViewModel.ViewState.TryAgainOnResourceFailure -> {
            setFlagState(connecting, false)
            // Clears the spinner and reloads the resource. A successful reload comes back as
            // DeviceResource and updates the image.
            pandoraViewModel?.loadDeviceResource()
        }
        is RegisterPandoraFingerprintViewModel.ViewState.TryAgainOnPandoraConnectionError -> {
            setFlagState(connecting, false)
        }
        // This branch has no "is", so it matches by equality rather than by type check.
        RegisterPandoraFingerprintViewModel.ViewState.QuitRegistrationCompleted -> {
            setFlagState(connecting, false)
        }
        else -> {
            LOG.warn("unexpected success state is {} ", viewState)
        }

    }
}

/**
 * This and the helpers below are thin wrappers that read or assign a MutableState. Assigning
 * triggers recomposition of the readers.
 */
private fun isConnecting(state: MutableState<Boolean>) = state.value

/**
 * Its only callers pass showQuitDialog.
 */
private fun setConnecting(setShowQuitDialog: MutableState<Boolean>, value: Boolean) {
    setShowQuitDialog.value = value
}
/**
 * Same body as setConnecting; its callers pass connecting.
 */
private fun setFlagState(setShowQuitDialog: MutableState<Boolean>, value: Boolean) {
    setShowQuitDialog.value = value
}

/**
 * Returns an empty string until a DeviceResource state has been handled.
 */
private fun getProductImageUrl2(productImageUrl: MutableState<String>) = productImageUrl.value

private fun setProductImageUrl(productImageUrl: MutableState<String>, url: String) {
    productImageUrl.value = url
}
private fun isMaxFingerprintsReached(maxFingerprintReached: MutableState<Boolean>) =
    maxFingerprintReached.value

private fun setMaxFingerprintsReached(maxFingerprintReached: MutableState<Boolean>, value: Boolean) {
    maxFingerprintReached.value = value
}
