/*
 * Shows one confirmation screen that removes a registered fingerprint, running in either
 * unregister mode or registration mode depending on isRegistration. Only the view model for the
 * active mode has its state collected. Each new state value restarts a LaunchedEffect, which sends
 * Success values to a handler for that mode and maps Failure causes to an
 * UnregisterPandoraFPErrorType for onError. The continue button sets a remembered loading flag and
 * starts the view model action. The success, retry and failure paths clear that flag again.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.fingerprint.FingerprintSetupIntroScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.FingerprintErrors
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.UnregisterPandoraFPErrorType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.UnregisterPandoraFingerprintViewModel
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels.Register400BioFingerprintViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.theme.MainTheme

@Composable
fun UnregisterPandoraFingerprintUnregisteringScreen(
    unregisterPandoraFingerprintViewModel: UnregisterPandoraFingerprintViewModel? = null,
    register400BioFingerprintViewModel: Register400BioFingerprintViewModel? = null,
    onBack: () -> Unit = {},
    onCancel: () -> Unit = {},
    onError: (UnregisterPandoraFPErrorType) -> Unit = {},
    onUnregistered: () -> Unit = {},
    theme: Int,
    isRegistration: Boolean = false
) {

    // This is null in registration mode or when no view model is passed, and then the matching
    // effect block below is skipped.
    val viewState = if (!isRegistration) unregisterPandoraFingerprintViewModel
        ?.viewState
        ?.collectAsState() else null

    val registerViewState = if (isRegistration) register400BioFingerprintViewModel
        ?.viewState
        ?.collectAsState() else null

    // Read through loadingStatus to show the loading message; it is set to true only by the
    // continue button.
    val unregisteringFingerprintScreen = remember { mutableStateOf(false) }
    // Stays empty until a DeviceResource state supplies the image URL.
    val productImageUrl = remember { mutableStateOf("") }


    // Keyed on Unit, so it runs once while the screen stays in composition; in unregister mode the
    // image URL arrives through that view model's own state instead.
    LaunchedEffect(Unit) {
        if (isRegistration) {

            register400BioFingerprintViewModel?.loadDeviceResource()

        }
    }

    viewState?.let {
        // Keyed on the collected value, so each new distinct result restarts this block, while a
        // recomposition with an equal value does not.
        LaunchedEffect(it.value) {
            when (val viewModelResult = it.value) {
                is ViewModelResult.Success -> {
                    // The handler gets setter lambdas, so it can update the remembered states
                    // without holding them.
                    handleUnregisterViewState(
                        { unregisteringFingerprintScreen.value = it },
                        onUnregistered, { productImageUrl.value = it },
                        viewModelResult.value
                    )
                }

                is ViewModelResult.Processing -> {
                    // Nothing to do while processing
                }

                is ViewModelResult.Failure -> {
                    // Clears loading before reporting, so the screen leaves its loading state
                    // whatever onError does.
                    unregisteringFingerprintScreen.value = false
                    handleUnregisterError(onError, viewModelResult)
                }
            }
        }
    }

    registerViewState?.let {
        LaunchedEffect(it.value) {
            when (val viewModelResult = it.value) {
                is ViewModelResult.Success -> {
                    // The cast assumes that a Success from the register view model always carries
                    // that view model's ViewState type.
                    handleRegisterViewState(
                        register400BioFingerprintViewModel,
                        onUnregistered, { productImageUrl.value = it },
                        viewModelResult.value as Register400BioFingerprintViewModel.ViewState
                    )
                }

                is ViewModelResult.Processing -> {

                    // Nothing to do while processing
                }

                is ViewModelResult.Failure -> {
                    unregisteringFingerprintScreen.value = false
                    // Passes the wrapped ViewModelException, so handleRegisterError reads the
                    // cause from the exception, not from the Failure.
                    handleRegisterError(onError, viewModelResult.error)
                }
            }
        }
    }

    MainTheme {
        Surface {
            Scaffold {
                // Both modes share this layout; only the description text and the action started
                // by the continue button differ.
                FingerprintSetupIntroScreen(
                    modifier = Modifier.padding(it),
                    createTitle = stringResource(id = R.string.label_pandora_unregister_fingerprint),
                    productImageUrl = productImageUrl.value,
                    isCloseVisible = false,
                    description = stringResource(id = if (isRegistration) R.string.unregister_registered400Bio_message else unregisterPandoraFingerprintViewModel.getMessageResToShow()),
                    loadingIndicator = false,
                    isTitleBarVisible = true,
                    navigateBackVisibility = false,
                    buttonText = stringResource(id = R.string.label_pandora_unregister_fingerprint),
                    onClickButton = onBack,
                    onCancel = onCancel,
                    continueButtonOnClick = {
                        unregisteringFingerprintScreen.value = true
                        if (isRegistration) {

                            // This starts a chain of states that handleRegisterViewState steps
                            // through: OpenBluetoothConnection, then LockConnectionSuccess, then
                            // ShowFingerprintUnregisterScreen.
                            register400BioFingerprintViewModel?.updateViewStatePrepareForRegistration()
                        } else unregisterPandoraFingerprintViewModel?.unregisteringFingerprint()
                    },
                    loadingStatus = { unregisteringFingerprintScreen.value },
                    loadingMessage = stringResource(id = R.string.pandora_unregister_loading_message)
                )
            }
        }
    }
}

/**
 * Extension on a nullable receiver, so a null view model or a hasLockRemoteConnection that is not
 * true both pick the plain registering message.
 */
private fun UnregisterPandoraFingerprintViewModel?.getMessageResToShow() =

    if (this?.hasLockRemoteConnection == true) R.string.pandora_unregister_registering_with_remote_connection_message
    else R.string.pandora_unregister_registering_message


private fun handleUnregisterError(
    onError: (UnregisterPandoraFPErrorType) -> Unit,
    viewModelResult: ViewModelResult.Failure
) {
    // Bluetooth errors and PandoraConnectionError both become the Bluetooth error type;
    // PandoraConnectionError is matched by equality rather than by type. No else branch exists, so
    // a cause not listed here makes no onError call.
    when (viewModelResult.cause) {

        is FingerprintErrors.UnregisterPandoraFPError.BluetoothConnectionError,
        FingerprintErrors.PandoraConnectionError -> {
            onError(UnregisterPandoraFPErrorType.UnregisteringBluetoothConnectionError)
        }

        is FingerprintErrors.UnregisterPandoraFPError.GeneralError -> onError(UnregisterPandoraFPErrorType.GeneralError)

        is FingerprintErrors.NetworkFailure -> onError(UnregisterPandoraFPErrorType.UnregisteringNetworkFailure)
    }
}

private fun handleRegisterError(
    onError: (UnregisterPandoraFPErrorType) -> Unit,
    failure: ViewModelException
) {
    // Resource and credential API failures both count as network failures, and every other cause,
    // including null, becomes GeneralError.
    when (failure.cause) {

        is FingerprintErrors.FingerprintRegistrationErrors.ResourceNetworkFailure,
        is FingerprintErrors.FingerprintRegistrationErrors.CredentialApiCallError ->
            onError(UnregisterPandoraFPErrorType.UnregisteringNetworkFailure)

        is FingerprintErrors.FingerprintRegistrationErrors.LockConnectionBluetoothError ->
            onError(UnregisterPandoraFPErrorType.UnregisteringBluetoothConnectionError)

        else -> {
            onError(UnregisterPandoraFPErrorType.GeneralError)
        }
    }
}

private fun handleUnregisterViewState(
    setFingerprintScreenVisibility: (Boolean) -> Unit,
    onUnregistered: () -> Unit,
    updateProductImageUrl: (String) -> Unit,
    viewState: UnregisterPandoraFingerprintViewModel.ViewState
) {
    // DeviceResource only sets the image. On success, loading is cleared before onUnregistered is
    // called. TryAgainWhenError only clears loading, which shows the button again so the user can
    // retry.
    when (viewState) {
        is UnregisterPandoraFingerprintViewModel.ViewState.DeviceResource -> {

            updateProductImageUrl(viewState.productImageUrl)
        }

        is UnregisterPandoraFingerprintViewModel.ViewState.UnregisterFingerprintSuccess -> {
            setFingerprintScreenVisibility(false)
            onUnregistered()
        }

        is UnregisterPandoraFingerprintViewModel.ViewState.TryAgainWhenError -> {

            setFingerprintScreenVisibility(false)
        }
    }
}

private fun handleRegisterViewState(
    register400BioFingerprintViewModel: Register400BioFingerprintViewModel?,
    onUnregistered: () -> Unit,
    updateProductImageUrl: (String) -> Unit,
    viewState: Register400BioFingerprintViewModel.ViewState
) {

    // Each state here triggers the next view model call. For example, OpenBluetoothConnection
    // leads to openBluetoothConnection, and the LockConnectionSuccess state that follows leads to
    // handleFingerprintDeletion. Unlike the unregister path, no state here clears the loading
    // flag.
    when (viewState) {
        is Register400BioFingerprintViewModel.ViewState.DeviceResource -> {

            updateProductImageUrl(viewState.productImageUrl)
        }

        is Register400BioFingerprintViewModel.ViewState.OpenBluetoothConnection -> {

            register400BioFingerprintViewModel?.openBluetoothConnection()
        }

        is Register400BioFingerprintViewModel.ViewState.LockConnectionSuccess -> {

            register400BioFingerprintViewModel?.handleFingerprintDeletion()
        }

        is Register400BioFingerprintViewModel.ViewState.ShowFingerprintUnregisterScreen -> {

            // Registration mode finishes through the same onUnregistered callback as unregister
            // mode.
            onUnregistered()
        }

        else -> {}
    }
}
