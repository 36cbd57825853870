/*
 * Renders the quitting screen and asks the registration view model to quit. It calls
 * onQuitCompleted once that view model's state becomes a Success holding
 * QuitRegistrationCompleted. The quit request is sent once, while a state-keyed effect checks each
 * new state and passes Success values to invokeIfQuitCompleted.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels.Register400BioFingerprintViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

private val logger = LoggerFactory.getLogger("RegisterPandoraFingerprintQuittingScreen")

/**
 * Shown when quitting registering a fingerprint.
 */
@Composable
fun RegisterPandoraFingerprintQuittingScreen(
    viewModel: RegisterPandoraFingerprintViewModel? = null,
    validateFingerprintViewModel: Register400BioFingerprintViewModel? = null,
    onQuitCompleted: () -> Unit = QuitScreenEmptyCallback,
    useBioViewModel: Boolean = false,
) {
    // useBioViewModel picks which view model's state is collected; the completion check below only
    // runs when this non-bio state exists.
    val processViewState = if (!useBioViewModel)
        viewModel?.viewState?.collectAsState() else null
    val validateFingerprintViewState = if (useBioViewModel)
        validateFingerprintViewModel?.viewState?.collectAsState() else null

    // Keyed on Unit, so the quit request is sent once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel?.quittingFingerprintRegistration()
    }

    if (processViewState != null) {
        // Keyed on the state value, so each new state is checked again; any non-Success result
        // only logs a warning.
        LaunchedEffect(processViewState.value) {
            val state = processViewState.value
            if (state is ViewModelResult.Success) {
                invokeIfQuitCompleted(onQuitCompleted, state.value)
            } else logger.warn("no failure and processing state when quitting registration")
        }
    }

    MainTheme { QuittingScreenScaffoldLambda.invoke() }
}

private fun invokeIfQuitCompleted(
    onQuitCompleted: () -> Unit,
    successState: RegisterPandoraFingerprintViewModel.ViewState
) {
    // Other success states are ignored, so the callback fires only on completion.
    if (successState is RegisterPandoraFingerprintViewModel.ViewState.QuitRegistrationCompleted) {
        onQuitCompleted.invoke()
    }
}
