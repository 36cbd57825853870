/*
 * Shows a progress screen while a keypad PIN code is saved for an alarm, then navigates according
 * to the result. The fragment fills the view model's add and update request objects with the code.
 * It then starts either an update, when a credentials id is present, or an add. It observes the
 * updateCredentials state to choose what to draw and where to go: a failure opens the error
 * screen, and a credentials response opens the code-saved screen, or goes back to manage user
 * alarm code after a delay when opened from credentials. Both view models are activity-scoped, so
 * their state is shared with other screens in the same activity.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProgressScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
import com.brabefen.luna.model.User
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay

@Composable
fun SavingKeypadCodeScreen(
    newKeypadCode: String,
    onClick: () -> Unit
) {
    // Remembered so the dialog stays open across recompositions; the close button sets it true and
    // the dialog's cancel sets it false, while confirming hands off to onClick without resetting
    // it.
    val showQuitDialog = remember { mutableStateOf(false) }

    if (isQuitDialogShown(showQuitDialog)) {
        QuitDeviceSetUpConfirmationDialog(
            onCancel = { setQuitDialogShown(showQuitDialog, false) },
            onDismissSetup = onClick
        )
    }
    ProgressScreen(
        title = stringResource(R.string.saving_keypad_code_title),
        progressMessage = stringResource(R.string.saving_keypad_code_description),
        showCancelButton = true,
        onClose = { setQuitDialogShown(showQuitDialog, true) },
        additionalMessage = newKeypadCode,
    )
}

/**
 * Thin accessors over the remembered state; reading value inside composition makes the caller
 * recompose when it changes.
 */
private fun isQuitDialogShown(showQuitDialog: MutableState<Boolean>): Boolean {
    return showQuitDialog.value
}

private fun setQuitDialogShown(showQuitDialog: MutableState<Boolean>, isShown: Boolean) {
    showQuitDialog.value = isShown
}

@Preview
@Composable
fun SavingKeypadCodeScreenPreview() {
    SavingKeypadCodeScreen("", {})
}

@AndroidEntryPoint
class SavingKeypadCodeFragment : Hilt_SavingKeypadCodeFragment() {
    private val alarmDeviceSetupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    /**
     * Activity scope lets the request objects filled below outlive this fragment's view.
     */
    val digitalPersonalCodeViewModel: DigitalPersonalCodeViewModel by activityViewModels()
    val args: SavingKeypadCodeFragmentArgs by navArgs()

    fun navigateToErrorSavingCode() {
        val action = SavingKeypadCodeFragmentDirections.actionSavingKeyPadCodeFragmentToErrorSavingCodeFragment(
            args.isFromCredentials
        )
        findNavController().navigate(action)
    }

    fun navigateToCodeSaved() {
        val action = SavingKeypadCodeFragmentDirections.actionSavingKeyPadCodeFragmentToCodeSavedFragment()
        findNavController().navigate(action)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val composeView = ComposeView(requireActivity())
        composeView.setContent {
            // The initial value is Success(Initialization), so before the flow emits, the when
            // below takes the Initialization branch and draws a progress screen.
            val state = digitalPersonalCodeViewModel.updateCredentials.collectAsState(ViewModelResult.Success.forEvent(DigitalPersonalCodeViewModel.DigitalCodeViewModelState.Initialization))

            // These writes run on every recomposition of this content, putting the same keys and
            // values each time; only the add request carries the current user's id.
            digitalPersonalCodeViewModel.addUserCredentialsRequest.addProperty("type", AlarmCredentialType.PinCode.value)
            digitalPersonalCodeViewModel.addUserCredentialsRequest.addProperty("pin", args.code)
            digitalPersonalCodeViewModel.addUserCredentialsRequest.addProperty("userID", User.currentUser().userID)

            digitalPersonalCodeViewModel.updateUserCredentialsRequest.addProperty("type", AlarmCredentialType.PinCode.value)
            digitalPersonalCodeViewModel.updateUserCredentialsRequest.addProperty("pin", args.code)

            // Keyed on Unit, so the save request is sent once when this content first composes,
            // not on every recomposition. A non-blank credentials id (not empty or whitespace)
            // updates the existing credential; otherwise a new one is added.
            LaunchedEffect(Unit) {
                if (args.userCredentialsId.isNotBlank()) {
                    digitalPersonalCodeViewModel.updateAlarmUserCredentials(args.alarmId, args.userCredentialsId)
                } else {
                    digitalPersonalCodeViewModel.addAlarmUserCredentials(args.alarmId)
                }
            }

            val finishActivity by alarmDeviceSetupDataViewModel.finishActivity.collectAsState(false)
            // Once the flag is true, the back stack is cleared and the keychain activity starts;
            // the Unit key fires it only once while the flag stays true.
            if (finishActivity) LaunchedEffect(Unit) { LunaIntents.clearStackAndStartKeychainActivity(requireActivity()) }

            // From credentials, a plain progress screen without image placeholder or cancel button
            // is shown; in setup, the screen with cancel and the entered code is shown.
            if (args.isFromCredentials) {
                ProgressScreen(
                    title = stringResource(id = R.string.saving_keypad_code_title),
                    progressMessage = stringResource(id = R.string.saving_keypad_code_description),
                    showImagePlaceholder = false
                )
            } else {
                // The entered keypad code is shown as the additional message.
                SavingKeypadCodeScreen(args.code, ::onCancelClicked)
            }

            when (val stateValue = state.value) {
                is ViewModelResult.Processing -> {
                    if (args.isFromCredentials) {
                        ProgressScreen(
                            title = stringResource(id = R.string.saving_keypad_code_title),
                            progressMessage = stringResource(id = R.string.saving_keypad_code_description),
                            showImagePlaceholder = false
                        )
                    } else {
                        SavingKeypadCodeScreen(args.code, ::onCancelClicked)
                    }
                }

                is ViewModelResult.Failure -> LaunchedEffect(stateValue) { navigateToErrorSavingCode() }

                is ViewModelResult.Success -> {
                    when (stateValue.value) {
                        is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.CredentialsResponseState -> {
                            if (args.isFromCredentials) {
                                // Navigate back to manage user alarm code after the view model's delay
                                LaunchedEffect(stateValue) {
                                    // Waits for the view model's delayDuration before leaving, and
                                    // passes the same credentials id and alarm id back to the
                                    // manage screen.
                                    delay(digitalPersonalCodeViewModel.delayDuration)
                                    val action = SavingKeypadCodeFragmentDirections.actionSavingKeyPadCodeFragmentToManageUserAlarmCode(
                                        args.userCredentialsId,
                                        args.alarmId,
                                        true
                                    )
                                    findNavController().navigate(action)
                                }
                            } else {
                                // In the setup flow, navigation to the code-saved screen happens
                                // immediately, with no delay.
                                LaunchedEffect(stateValue) { navigateToCodeSaved() }
                            }
                        }

                        // Still waiting for the first real emission, so the same progress screen
                        // as Processing is shown.
                        DigitalPersonalCodeViewModel.DigitalCodeViewModelState.Initialization -> {
                            if (args.isFromCredentials) {
                                ProgressScreen(
                                    title = stringResource(id = R.string.saving_keypad_code_title),
                                    progressMessage = stringResource(id = R.string.saving_keypad_code_description),
                                    showImagePlaceholder = false
                                )
                            } else {
                                SavingKeypadCodeScreen(args.code, ::onCancelClicked)
                            }
                        }

                        else -> {}
                    }
                }

                else -> {}
            }
        }
        return composeView
    }

    /**
     * Passed as onClick to SavingKeypadCodeScreen, so it runs only when the user confirms in the
     * quit dialog, not on the first close tap.
     */
    fun onCancelClicked() {
        alarmDeviceSetupDataViewModel.dismissSetup()
    }
}
