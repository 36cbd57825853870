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

@AndroidEntryPoint
class ManageUserAlarmCodeFragment : Hilt_ManageUserAlarmCodeFragment() {

    val args by navArgs<ManageUserAlarmCodeFragmentArgs>()
    /**
     * Scoped to the activity, so the credentials and the update request are shared with the other
     * screens of this flow.
     */
    private val viewModel by activityViewModels<DigitalPersonalCodeViewModel>()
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

                // Re-read on every recomposition, so the callbacks below see the view model's
                // latest credentials.
                userCredentials = viewModel.userCredentials

                // The saved PIN only seeds the state on first composition
                val chosenPin = remember {
                    // Uses the first PIN-type credential; with none, the field starts empty.
                    val savedCode: Credentials? =
                        userCredentials?.credentials?.firstOrNull { it.type == AlarmCredentialType.PinCode.value }
                    mutableStateOf(savedCode?.pin ?: "")
                }

                UserAlarmCodeScreen(
                    alarmCodeViewModel = viewModel,
                    isSuperuser = userCredentials?.isSuperuser ?: false,
                    showPositiveBanner = args.showPositiveBanner,
                    alarmCode = chosenPin.value,
                    statusBarColor = primaryColor,
                    onSaveCode = this@ManageUserAlarmCodeFragment::onSaveCode,
                    onUpdateCode = { updatedCode -> chosenPin.value = updatedCode },
                    onDeactivateCode = this@ManageUserAlarmCodeFragment::onDeactivateCode,
                    onNavigateBack = this@ManageUserAlarmCodeFragment::onNavigateBack,
                    onCodeDeactivated = this@ManageUserAlarmCodeFragment::onCodeDeactivated,
                    onDismiss = { requireActivity().finish() }
                )
            }
        }
    }

    /**
     * Returns to the personal code screen for the same device and user.
     */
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
     * If credentials were never loaded, both ids fall back to empty strings.
     */
    private fun onDeactivateCode() {
        viewModel.deleteAlarmCredentials(
            deviceId = userCredentials?.alarmId ?: "",
            userId = userCredentials?.credentialId ?: "",
            credentialType = AlarmCredentialType.PinCode
        )
    }

    private fun onSaveCode(updatedCode: String) {
        val updateUserCredentialsRequest = viewModel.updateUserCredentialsRequest
        // The request object lives on the shared view model, so both properties must be added
        // before the update call, which sends whatever the object holds at that moment.
        updateUserCredentialsRequest.addProperty(
            "type",
            AlarmCredentialType.PinCode.value
        )
        updateUserCredentialsRequest.addProperty("pin", updatedCode)
        viewModel.updateAlarmUserCredentials(
            deviceId = userCredentials?.alarmId ?: "",
            credentialId = userCredentials?.credentialId ?: ""
        )
    }

    private fun onNavigateBack() {
        // Ends the whole activity rather than popping one destination, like onDismiss.
        requireActivity().finish()
    }
}
