/*
 * Shows a Compose screen for setting, changing or deactivating a user's alarm PIN. The fragment
 * reads the user's credentials from an activity-scoped view model and seeds the screen with the
 * saved PIN-type credential. It turns screen callbacks into view-model calls: update with a new
 * PIN, delete the PIN credential, navigate to the personal-code destination, or finish the
 * activity. UserAlarmCodeScreen holds all UI flags as MutableState objects shared with
 * AlarmCodeScreenBody, listens for credential-update results, and asks for confirmation before
 * deactivating. The userCredentials field is filled during composition, so the save and delete
 * handlers only have real ids once the content has composed.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
import com.brabefen.luna.alarms.data.dto.Credentials
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class ManageUserAlarmCodeFragment : Hilt_ManageUserAlarmCodeFragment() {

    val args by navArgs<ManageUserAlarmCodeFragmentArgs>()
    /**
     * Scoped to the activity, so every fragment of the same activity that asks for this view model
     * gets the same instance.
     */
    private val viewModel by activityViewModels<DigitalPersonalCodeViewModel>()
    /**
     * Null until the content first composes; the handlers then fall back to empty ids.
     */
    private var userCredentials: CredentialsResponse? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireActivity()).apply {
            setContent {
                val primaryColor = requireActivity().window.statusBarColor

                // Runs each time this content lambda composes, so the field holds the view model's
                // value from the latest composition.
                userCredentials = viewModel.getUserCredentials()

                // The saved PIN only seeds the state on first composition
                val chosenPin = remember {
                    // Takes the first credential of PIN type. If there is none, or the credentials
                    // are null, the seed is "".
                    val savedCode: Credentials? =
                        userCredentials?.credentials?.firstOrNull { it.type == AlarmCredentialType.PinCode.value }
                    mutableStateOf(savedCode?.pin ?: "")
                }

                // Writing chosenPin through onCodeEntered recomposes with a new initialPinCode.
                // After a successful save the back check below then compares against the newly
                // saved code.
                UserAlarmCodeScreen(
                    alarmDeviceViewModel = viewModel,
                    isCodeRequired = userCredentials?.isSuperuser() ?: false,
                    initialPinCodeEnabled = args.showPositiveBanner,
                    initialPinCode = chosenPin.value,
                    statusBarColor = primaryColor,
                    onCodeChanged = this@ManageUserAlarmCodeFragment::onSaveCode,
                    onCodeEntered = { updatedCode -> chosenPin.value = updatedCode },
                    onConfirmDisableCode = this@ManageUserAlarmCodeFragment::onDeactivateCode,
                    onBackClick = this@ManageUserAlarmCodeFragment::onNavigateBack,
                    onCloseClick = this@ManageUserAlarmCodeFragment::onCodeDeactivated,
                    onBack = { requireActivity().finish() }
                )
            }
        }
    }

    private fun onCodeDeactivated() {
        findNavController().navigate(
            ManageUserAlarmCodeFragmentDirections.actionManageUserAlarmCodeToDigitalPersonalCode(
                args.deviceId,
                args.userId,
                true,
                true
            )
        )
    }


    /**
     * Deactivation always targets the PIN credential type, using ids from the credentials read at
     * composition.
     */
    private fun onDeactivateCode() {
        viewModel.deleteAlarmCredentials(
            alarmId = userCredentials?.alarmId ?: "",
            credentialsId = userCredentials?.credentialId ?: "",
            credentialType = AlarmCredentialType.PinCode
        )
    }

    /**
     * Mutates the view model's shared request object. Both properties must be added before
     * updateAlarmUserCredentials runs, because that call receives only the ids.
     */
    private fun onSaveCode(updatedCode: String) {
        val updateUserCredentialsRequest = viewModel.updateUserCredentialsRequest
        updateUserCredentialsRequest.addProperty(
            "type",
            AlarmCredentialType.PinCode.value
        )
        updateUserCredentialsRequest.addProperty("pin", updatedCode)
        viewModel.updateAlarmUserCredentials(
            alarmId = userCredentials?.alarmId ?: "",
            credentialsId = userCredentials?.credentialId ?: ""
        )
    }

    /**
     * Finishes the whole host activity instead of popping the navigation back stack.
     */
    private fun onNavigateBack() {
        requireActivity().finish()
    }
}


@Composable
fun UserAlarmCodeScreen(
    alarmDeviceViewModel: DigitalPersonalCodeViewModel,
    isCodeRequired: Boolean,
    initialPinCodeEnabled: Boolean,
    initialPinCode: String,
    statusBarColor: Int,
    onCodeChanged: (String) -> Unit,
    onCodeEntered: (String) -> Unit,
    onConfirmDisableCode: () -> Unit,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onBack: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val focusRequester = remember {
        FocusRequester()
    }

    // Kept as MutableState objects, not delegated, because AlarmCodeScreenBody and ScreenContent
    // write into the same states.
    val isDeactivateAlarmCodeDialogVisible = remember { mutableStateOf(false) }
    // Seeded once from the nav argument; later values of initialPinCodeEnabled are ignored because
    // remember has no key.
    val isPinEntryEnabled = remember { mutableStateOf(initialPinCodeEnabled) }
    val isKeyboardActivated = remember { mutableStateOf(false) }
    val isInputFocused = remember { mutableStateOf(false) }
    val isCodeVisible = remember { mutableStateOf(false) }
    val isConfirmCodeVisible = remember { mutableStateOf(false) }
    // Seeded once, so a later initialPinCode does not reset what the user has typed.
    val enteredCode = remember { mutableStateOf(initialPinCode) }
    // Recomputed whenever the entered code changes
    val isCodeValid = remember(enteredCode.value) { mutableStateOf(DigitalPersonalCodeViewModel.isValidPersonalCode(enteredCode.value)) }
    val isCodeMismatch = remember { mutableStateOf(false) }
    // Lets the long-running effect below read the newest initialPinCode without restarting it.
    val latestInitialPinCode by rememberUpdatedState(initialPinCode)

    // The Unit key starts this effect once per entry into composition. The 200 ms delay precedes
    // the focus request.
    LaunchedEffect(Unit) {
        delay(200L)
        focusRequester.requestFocus()
        // collectLatest never returns, so no code placed after it in this block would run. A saved
        // code (non-null) reports the new PIN, ends the spinner and shows the positive banner; a
        // failure (null) reports the latest initialPinCode, ends the spinner and shows the negative banner.
        alarmDeviceViewModel.credentialsUpdated.collectLatest {
            PinCodeSubmitCoroutine(
                it,
                onCodeEntered,
                focusManager,
                latestInitialPinCode,
                isInputFocused,
                isPinEntryEnabled,
                isKeyboardActivated
            )
        }
    }

    // Holds Processing.forEvent() until the delete flow emits its first value.
    val deleteUserCredentialsResult = alarmDeviceViewModel.deleteUserCredentialsViewState
        .collectAsState(initial = ViewModelResult.Processing.forEvent())

    // Both buttons hide the dialog. Confirm also marks the input focused and the confirm-code view
    // visible before invoking the deactivation callback.
    if (isDeactivateAlarmCodeDialogVisible.value) {
        PelneTroAlertDialog(
            title = stringResource(R.string.deactivate_code_confirmation_title),
            text = stringResource(R.string.deactivate_alarm_code_confirmation),
            rightButtonText = stringResource(R.string.deactivate_code),
            leftButtonText = stringResource(R.string.cancel),
            leftButtonAction = {
                isDeactivateAlarmCodeDialogVisible.value = false
            },
            rightButtonAction = {
                isDeactivateAlarmCodeDialogVisible.value = false
                isInputFocused.value = true
                isConfirmCodeVisible.value = true
                onConfirmDisableCode.invoke()
            }
        )
    }

    BackHandler {
        // Example: saved "1234", typed "12345" sets the mismatch flag and the screen stays open;
        // typed "1234" calls onBackClick.
        if (initialPinCode == enteredCode.value) {
            onBackClick()
        } else {
            isCodeMismatch.value = true
        }
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Arguments are positional and many share the type MutableState<Boolean>, so swapping
            // two would still compile; the order must match AlarmCodeScreenBody's parameter list.
            AlarmCodeScreenBody(
                statusBarColor,
                onBack,
                initialPinCode,
                onBackClick,
                enteredCode,
                isCodeMismatch,
                onCloseClick,
                deleteUserCredentialsResult,
                isInputFocused,
                isConfirmCodeVisible,
                isKeyboardActivated,
                isCodeRequired,
                focusRequester,
                isCodeVisible,
                isCodeValid,
                onCodeChanged,
                isDeactivateAlarmCodeDialogVisible,
                isPinEntryEnabled
            )
        }
    }
}
