/*
 * Shows the fingerprint-registered information screen with a primary and a secondary button. Its
 * product image URL comes from whichever view model's state useBioViewModel selects. The state is
 * read on every recomposition, so the image follows the latest state. useBioContent separately
 * picks the body text and the primary button label.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels.Register400BioFingerprintViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

@Composable
fun RegisterPandoraFingerprintSuccessScreen(
    viewModel: RegisterPandoraFingerprintViewModel? = null,
    validateFingerprintViewModel: Register400BioFingerprintViewModel? = null,
    onContinueClick: () -> Unit = SuccessContinueDefaultCallback,
    onGetHelpClick: () -> Unit,
    useBioContent: Boolean = false,
    onCancelClick: (() -> Unit)? = SuccessCancelDefaultCallback,
    useBioViewModel: Boolean = false
) {
    val quitDialogState = remember { mutableStateOf(false) }

    val processViewState = if (!useBioViewModel)
        viewModel?.viewState?.collectAsState() else null
    val validateFingerprintViewState = if (useBioViewModel)
        validateFingerprintViewModel?.viewState?.collectAsState() else null

    // url starts null. It is set only from a Success result carrying
    // FingerprintRegistrationSuccess or ShowFingerprintSuccessScreen; otherwise the screen gets a
    // null imageUrl. Only one of the two states is collected, so at most one branch below assigns
    // url.
    var url: String? = null
    if (processViewState != null) {
        val result = processViewState.value
        if (result is ViewModelResult.Success) {
            val successState = result.value
            if (successState is RegisterPandoraFingerprintViewModel.ViewState.FingerprintRegistrationSuccess) {
                url = successState.productImageUrl
            }
        }
    }
    if (validateFingerprintViewState != null) {
        val result = validateFingerprintViewState.value
        if (result is ViewModelResult.Success) {
            val successState = result.value
            if (successState is Register400BioFingerprintViewModel.ViewState.ShowFingerprintSuccessScreen) {
                url = successState.productImageUrl
            }
        }
    }

    // With useBioContent true, the body uses keypad_fingerprint_scanner_success_content and the
    // primary label all_continue. Otherwise it uses
    // pandora_register_add_fingerprint_finished_registration and all_done. The primary click goes
    // to onContinueClick and the secondary click to onGetHelpClick.
    DoubleButtonInformationScreen(
        Modifier,
        stringResource(R.string.label_pandora_fingerprint_registered),
        null,
        stringResource(
            if (useBioContent) R.string.keypad_fingerprint_scanner_success_content
            else R.string.pandora_register_add_fingerprint_finished_registration
        ),
        null,
        false,
        false,
        stringResource(if (useBioContent) R.string.all_continue else R.string.all_done),
        stringResource(R.string.all_get_help),
        false,
        onPrimaryClick = onContinueClick,
        onSecondaryClick = onGetHelpClick,
        imageUrl = url
    )
}
