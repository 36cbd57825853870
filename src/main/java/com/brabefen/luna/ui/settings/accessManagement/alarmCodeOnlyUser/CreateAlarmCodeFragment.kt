package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CreateAlarmCodeFragment: Hilt_CreateAlarmCodeFragment() {
    /**
     * Activity-scoped, so the alarm code set here is still there for the access management
     * fragment after navigation.
     */
    private val entryCodeViewModel: ManageEntryCodeViewModel by activityViewModels()
    private val alarmCodeAccessViewModel: AlarmCodeAccessViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Read once when the view is created; later user changes do not update the shown name.
        val userInformation = entryCodeViewModel.user.value
        // Precondition: the selected device must be an AlarmHub, or this cast throws
        // ClassCastException before any UI is built.
        val alarmHub = entryCodeViewModel.currentDevice as AlarmHub
        return ComposeView(requireActivity()).apply { setContent {
                val stateValue = alarmCodeAccessViewModel.state.collectAsState().value
                val alarmCodeValue = entryCodeViewModel.alarmCode.collectAsState().value
                val code = alarmCodeValue?.second
                // No code chosen yet (or a blank one): request a random credential for the hub
                if (alarmCodeValue == null || code?.isBlank() == true) {
                    // Keyed on Unit, so the request runs once while this branch stays composed,
                    // not on every recomposition triggered by state updates.
                    LaunchedEffect(key1 = Unit) {
                        alarmCodeAccessViewModel.getRandomCredential(alarmHub.alarmId)
                    }
                }
                CreateAlarmCodeScreen(
                    state = stateValue,
                    userFullName = userInformation?.fullName() ?: "",
                    navigateBack = { findNavController().popBackStack() },
                    createAlarmCode = { pinCode ->
                        entryCodeViewModel.setAlarmCode(Pair.create(alarmHub, pinCode))
                        findNavController().navigate(
                            CreateAlarmCodeFragmentDirections.actionCreateAlarmCodeFragmentToAlarmOnlyUserAccessManagementFragment()
                        )
                    },
                    validateCode = { alarmCodeAccessViewModel.validatePinCodeFormat(it) },
                    onCodeChanged = { alarmCodeAccessViewModel.setCode(it) }
                )
            }
        }
    }
}
