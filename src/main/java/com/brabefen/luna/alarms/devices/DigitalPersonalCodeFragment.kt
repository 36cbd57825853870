package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DigitalPersonalCodeFragment : Hilt_DigitalPersonalCodeFragment() {

    private val alarmDeviceSetupViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    /**
     * Scoped to the activity, so its state outlives this fragment and is shared with other
     * fragments in the same flow.
     */
    private val digitalPersonalCodeViewModel: DigitalPersonalCodeViewModel by activityViewModels()
    private val args: DigitalPersonalCodeFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Read once at view creation and handed to the screen.
        val statusBarColor = requireActivity().window.statusBarColor
        return ComposeView(requireContext()).apply {
            setContent {
                val alarmId = args.alarmId
                val userId = args.userId
                // Runs once when the content first composes; recompositions do not refetch.
                LaunchedEffect(key1 = Unit) {
                    digitalPersonalCodeViewModel.getRandomAndUserCredentials(alarmId, userId)
                }
                val deletingAlarmDevice by alarmDeviceSetupViewModel.deletingAlarmDevice.collectAsState()
                if (deletingAlarmDevice == true) {
                    ProgressSpinnerModalDefaultText()
                }
                val showQuitDialog = remember { mutableStateOf(false) }
                if (showQuitDialog.value) {
                    QuitDeviceSetUpConfirmationDialog(
                        onDismiss = { showQuitDialog.value = false },
                        onConfirm = {
                            showQuitDialog.value = false
                            alarmDeviceSetupViewModel.dismissSetup()
                        }
                    )
                }
                // Starts as false, so nothing happens until the view model emits true.
                if (alarmDeviceSetupViewModel.finishActivity.collectAsState(false).value == true) {
                    LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
                }
                // Held across recompositions because the credential id and the random code arrive
                // as separate states; it stays empty until a CredentialsResponseState is seen.
                val credentialId = remember { mutableStateOf("") }
                when (val response =
                    digitalPersonalCodeViewModel.updateCredentials.collectAsState().value) {
                    is ViewModelResult.Processing -> ProgressSpinnerModalDefaultText()
                    is ViewModelResult.Success -> {
                        when (val code = response.value) {
                            is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.CredentialsResponseState -> {
                                // Only records the id; no screen is drawn in this state.
                                credentialId.value = code.userCredentialsResponse.credentialId
                            }
                            is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.RandomCredentialResponseState -> {
                                DigitalPersonalCodeScreen(
                                    code.randomCredentials.value,
                                    credentialId.value,
                                    showDeactivatedBanner = args.showDeactivatedBanner,
                                    isUpdate = args.isFromCredentials,
                                    statusBarColor = statusBarColor,
                                    arrowClick = { showQuitDialog.value = it },
                                    backClick = ::onNavigateBack,
                                    saveCodeClick = ::onSaveCodeClicked
                                )
                            }
                            is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.CredentialsError -> {
                                // Keyed on Unit, so the fallback fetch runs once while the error
                                // branch stays in composition, not on every recomposition.
                                LaunchedEffect(Unit) {
                                    fetchRandomCredential(alarmId, userId)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    is ViewModelResult.Failure -> {
                        // A failure still shows the screen, with an empty code, so the user can go
                        // back or quit.
                        DigitalPersonalCodeScreen(
                            "",
                            credentialId.value,
                            showDeactivatedBanner = args.showDeactivatedBanner,
                            isUpdate = args.isFromCredentials,
                            statusBarColor = statusBarColor,
                            arrowClick = { showQuitDialog.value = it },
                            backClick = ::onNavigateBack,
                            saveCodeClick = ::onSaveCodeClicked
                        )
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun fetchRandomCredential(
        alarmId: String,
        userId: String
    ) {
        digitalPersonalCodeViewModel.getRandomCredentialByAlarmId(alarmId, userId)
    }

    private fun onNavigateBack() {
        // With neither flag set, this screen sits inside the setup navigation graph and can be
        // popped. Otherwise it was opened directly, so the whole activity is closed.
        if (!args.showDeactivatedBanner && !args.isFromCredentials) {
            findNavController().popBackStack()
        } else {
            requireActivity().finish()
        }
    }

    private fun onSaveCodeClicked(code: String, userAlarmCredentialsId: String) {
        // Clears the shared result before leaving, so coming back to this screen does not replay
        // the previous Success or Failure.
        digitalPersonalCodeViewModel.resetUpdateCredentialsState()
        findNavController().navigate(
            DigitalPersonalCodeFragmentDirections.actionCreateACodeFragmentToSavingKeyPadCodeFragment(
                code,
                args.alarmId,
                userAlarmCredentialsId,
                args.isFromCredentials
            )
        )
    }
}
