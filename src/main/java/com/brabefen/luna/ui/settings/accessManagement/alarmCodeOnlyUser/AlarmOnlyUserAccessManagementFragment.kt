/*
 * Hosts a Compose screen for an alarm-code-only user and turns each of the screen's callbacks into
 * a navigation action. Its three view models are scoped to the activity, so the screens reached
 * from here share the same state with it. The current device is cast to AlarmHub, and its houseId
 * and alarmId become navigation arguments.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.devices.ChooseSecurityAreaViewModel
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlarmOnlyUserAccessManagementFragment : Hilt_AlarmOnlyUserAccessManagementFragment() {
    /**
     * activityViewModels() gives every fragment in the same activity the same instance, so edits
     * made on the code, schedule or area screens are visible here after popping back.
     */
    private val alarmCodeAccessViewModel: AlarmCodeAccessViewModel by activityViewModels()
    private val manageEntryCodeViewModel: ManageEntryCodeViewModel by activityViewModels()
    private val chooseSecurityAreaViewModel: ChooseSecurityAreaViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is discarded, because the returned view is always a new
        // ComposeView.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireActivity()).apply {
            setContent {
                // This requires currentDevice to be an AlarmHub, since any other value makes the
                // cast throw. It is read inside setContent, so it runs when the content is
                // composed rather than when the view is created.
                val alarmHub = manageEntryCodeViewModel.currentDevice as AlarmHub

                // The onContinue handler reads alarmCode only when it is clicked. It sends the
                // pair's second element, or an empty string if the code is null, together with the
                // hub's houseId.
                AlarmOnlyUserAccessManagementScreen(
                    alarmCodeAccessViewModel,
                    manageEntryCodeViewModel,
                    chooseSecurityAreaViewModel,
                    onContinue = {
                        findNavController().navigate(
                            AlarmOnlyUserAccessManagementFragmentDirections.actionAlarmOnlyUserAccessManagementFragmentToSendCodeViaSMSFragment(
                                manageEntryCodeViewModel.alarmCode.value?.second.orEmpty(),
                                alarmHub.houseId
                            )
                        )
                    },
                    onBackClicked = {
                        findNavController().popBackStack()
                    },
                    onError = {
                        findNavController().navigate(
                            AlarmOnlyUserAccessManagementFragmentDirections.actionAlarmOnlyUserAccessManagementFragmentToErrorSavingAlarmCodeFragment()
                        )
                    },
                    onChangeAlarmCode = {
                        findNavController().navigate(
                            AlarmOnlyUserAccessManagementFragmentDirections.actionAlarmOnlyUserAccessManagementFragmentToCreateAlarmCodeFragment()
                        )
                    },
                    onChangeAccessSchedule = {
                        findNavController().navigate(
                            AlarmOnlyUserAccessManagementFragmentDirections.actionAlarmOnlyUserAccessManagementFragmentToAccessScheduleFragment()
                        )
                    },
                    onChangeSecurityAreasAccess = {
                        findNavController().navigate(
                            AlarmOnlyUserAccessManagementFragmentDirections.actionAlarmOnlyUserAccessManagementFragmentToChooseUserAlarmSecurityAreaFragment(
                                alarmHub.alarmId
                            )
                        )
                    }
                )
            }
        }
    }
}
