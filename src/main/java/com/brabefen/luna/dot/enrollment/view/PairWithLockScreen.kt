/*
 * Shows the lock pairing step of dot onboarding as one screen whose content follows the view
 * model's pairing state. The stateful wrapper collects the pairing state and product image URL
 * from DotViewModel and passes them to the stateless composable. It also turns two callbacks into
 * view model calls. The stateless composable picks one of four layouts from the state: nothing, a
 * progress screen, or one of two error screens. A single remembered flag drives the quit dialog in
 * every visible layout, and a back handler is installed in all states.
 */
package com.brabefen.luna.dot.enrollment.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dot.model.DotContent
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.NoButtonInformationScreen
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import java.time.Instant

@Composable
fun PairWithLockScreen(
    viewModel: DotViewModel,
    onNavigateBack: () -> Unit,
    onPairingSuccess: () -> Unit,
    onQuitDotOnboarding : () -> Unit,
    onGetHelpUnableToPairDot : () -> Unit,
    onGetHelpLockAlreadyPaired : () -> Unit
) {
    // The no-argument collectAsState works only on a StateFlow, so each new value the view model
    // emits recomposes this screen with the latest state.
    val pairingViewState = viewModel.dotPairingViewState.collectAsState()
    val url = viewModel.productImageUrl.collectAsState()

    PairWithLockScreenStateless(
        pairingViewState = pairingViewState.value,
        productImageUrl = url.value,
        onNavigateBack = onNavigateBack,
        onPairingSuccess = {
            viewModel.resetPairingScreenViewState()
            onPairingSuccess()
        },
        onQuitDotOnboarding = onQuitDotOnboarding,
        onDotNameEntered = { viewModel.preparePairingScreenViewStateForUserInput(it) },
        onGetHelpUnableToPairDot = onGetHelpUnableToPairDot,
        onGetHelpLockAlreadyPaired = onGetHelpLockAlreadyPaired
    )
}

@Composable
fun PairWithLockScreenStateless(
    pairingViewState: DotViewModel.DotPairingViewState,
    productImageUrl : String = "",
    onNavigateBack: () -> Unit,
    onPairingSuccess: () -> Unit,
    onQuitDotOnboarding: () -> Unit,
    onDotNameEntered : (String) -> Unit,
    onGetHelpUnableToPairDot: () -> Unit,
    onGetHelpLockAlreadyPaired: () -> Unit
) {
    // The flag is remembered outside the when, so it survives state changes. If the dialog is open
    // in AcceptingNfcTap and the state moves to PairingError, the dialog is still shown over the
    // error screen.
    val showQuitDialogScreen = remember { mutableStateOf(false) }

    when (pairingViewState){
        // Only the back handler below is active in this state.
        DotViewModel.DotPairingViewState.IgnoringNfcTap ->{
            //Don't show anything
        } is DotViewModel.DotPairingViewState.AcceptingNfcTap, is DotViewModel.DotPairingViewState.ReadyForBackendPairing, is DotViewModel.DotPairingViewState.PairingSuccess -> {

            // Close only raises the quit dialog, while the back arrow calls onNavigateBack
            // directly, so the two exits behave differently.
            NoButtonInformationScreen(
                title = stringResource(R.string.dot_onboarding_pair_devices_screen_title),
                infoMessage = stringResource(R.string.dot_onboarding_pair_devices_screen_description),
                showProgressIndicator = true,
                animateProgressIndicator = true,
                onCloseClick = {showQuitDialogScreen.value = true},
                imageUrl = productImageUrl,
                onBackClick = onNavigateBack
            )

            if(showQuitDialogScreen.value) {
                ShowQuitDotOnboardingDialogScreen(onCancel = { showQuitDialogScreen.value = false }, onQuit = onQuitDotOnboarding)
            }

            // The spinner modal is composed after the info screen, so it is drawn on top of it
            // while backend pairing runs.
            if (pairingViewState is DotViewModel.DotPairingViewState.ReadyForBackendPairing) {
                PelneTroProgressSpinnerModal(
                    text = stringResource(R.string.dot_onboarding_pairing_dialog_title),
                )
            }

            if (pairingViewState is  DotViewModel.DotPairingViewState.PairingSuccess) {
                // This is launched as an effect, not from a click. It runs once when
                // PairingSuccess enters composition. The wrapper resets the pairing
                // view state before it navigates on.
                LaunchedEffect(pairingViewState) {
                    onPairingSuccess()
                }
            }
        } DotViewModel.DotPairingViewState.LockAlreadyPairedError ->  {
            // This error offers no retry. Both skip and close open the quit dialog, and the
            // tertiary button goes to the already-paired help callback.
            ErrorScreen(
                title = stringResource(id = R.string.all_error),
                message = stringResource(id = R.string.dot_onboarding_pairing_error_dot_already_paired_message),
                showPrimary = true,
                showSecondary = false,
                showTertiary = true,
                showBack = false,
                showClose = true,
                primaryText = stringResource(id = R.string.all_skip_for_now),
                tertiaryText = stringResource(id = R.string.all_get_help),
                onCloseClick = { showQuitDialogScreen.value = true },
                onPrimaryClick = { showQuitDialogScreen.value = true },
                onTertiaryClick = onGetHelpLockAlreadyPaired,
            )
            if(showQuitDialogScreen.value) {
                ShowQuitDotOnboardingDialogScreen(onCancel = { showQuitDialogScreen.value = false }, onQuit = onQuitDotOnboarding)
            }
        } is DotViewModel.DotPairingViewState.PairingError ->  {
            // The primary button retries with the dotName carried by the PairingError state. Skip
            // and close both lead to the quit dialog instead of quitting at once.
            ErrorScreen(
                title = stringResource(id = R.string.all_error),
                message = stringResource(id = R.string.dot_onboarding_pairing_error_generic_message),
                showPrimary = true,
                showSecondary = true,
                showTertiary = true,
                showBack = false,
                showClose = true,
                primaryText = stringResource(id = R.string.all_try_again),
                tertiaryText = stringResource(id = R.string.all_get_help),
                secondaryText = stringResource(id = R.string.all_skip_for_now),
                onCloseClick = { showQuitDialogScreen.value = true },
                onPrimaryClick = { onDotNameEntered(pairingViewState.dotName ) },
                onSecondaryClick = {showQuitDialogScreen.value = true },
                onTertiaryClick = onGetHelpUnableToPairDot,
            )
            if(showQuitDialogScreen.value){
                ShowQuitDotOnboardingDialogScreen(onCancel = { showQuitDialogScreen.value = false }, onQuit = onQuitDotOnboarding)
            }
        }
    }

    // The handler sits after the when, so it is composed in every state, IgnoringNfcTap included.
    // It always calls onNavigateBack and never opens the quit dialog.
    BackHandler{
        onNavigateBack()
    }
}

@Preview
@Composable
fun previewAcceptingNfcTap(){
    // The previews leave productImageUrl at its default and pass no-op callbacks, so only the
    // layout for each state is shown.
    PairWithLockScreenStateless(
        pairingViewState = DotViewModel.DotPairingViewState.AcceptingNfcTap("My Dot"),
        onNavigateBack = {},
        onPairingSuccess = {},
        onQuitDotOnboarding = {},
        onDotNameEntered = {},
        onGetHelpUnableToPairDot = {},
        onGetHelpLockAlreadyPaired = {}
    )}

@Preview
@Composable
fun previewReadyForBackendPairing(){
    // ReadyForBackendPairing needs a DotContent value to be built. The stateless composable never
    // reads it, so any instant renders the same spinner.
    val instant = Instant.now()
    val dotContent = DotContent(androidHandover = instant)

    PairWithLockScreenStateless(
        pairingViewState = DotViewModel.DotPairingViewState.ReadyForBackendPairing("My Dot", dotContent),
        onNavigateBack = {},
        onPairingSuccess = {},
        onQuitDotOnboarding = {},
        onDotNameEntered = {},
        onGetHelpUnableToPairDot = {},
        onGetHelpLockAlreadyPaired = {}
    )
}

@Preview
@Composable
fun previewPairingSuccess(){
    // Here the launched effect runs the no-op onPairingSuccess, so the progress screen stays on
    // display.
    PairWithLockScreenStateless(
        pairingViewState = DotViewModel.DotPairingViewState.PairingSuccess,
        onNavigateBack = {},
        onPairingSuccess = {},
        onQuitDotOnboarding = {},
        onDotNameEntered = {},
        onGetHelpUnableToPairDot = {},
        onGetHelpLockAlreadyPaired = {}
    )
}

@Preview
@Composable
fun previewLockAlreadyPairedError() {
    // Shows the already-paired error layout, which has no try-again button.
    PairWithLockScreenStateless(
        pairingViewState = DotViewModel.DotPairingViewState.LockAlreadyPairedError,
        onNavigateBack = {},
        onPairingSuccess = {},
        onQuitDotOnboarding = {},
        onDotNameEntered = {},
        onGetHelpUnableToPairDot = {},
        onGetHelpLockAlreadyPaired = {}
    )
}

@Preview
@Composable
fun previewPairingError() {
    // The name passed here is the one the try-again button would send back through
    // onDotNameEntered.
    PairWithLockScreenStateless(
        pairingViewState = DotViewModel.DotPairingViewState.PairingError("My Dot"),
        onNavigateBack = {},
        onPairingSuccess = {},
        onQuitDotOnboarding = {},
        onDotNameEntered = {},
        onGetHelpUnableToPairDot = {},
        onGetHelpLockAlreadyPaired = {}
    )
}
