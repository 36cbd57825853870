package com.brabefen.luna.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.alarms.devices.ChooseSecurityAreaViewModel
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.settings.accessManagement.invitations.InvitationsViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChooseUserAlarmSecurityAreaFragment : FullscreenDialogFragment() {

    val viewModel by activityViewModels<ChooseSecurityAreaViewModel>()
    /**
     * Activity-scoped, so the chosen area set here stays visible to other screens sharing the
     * activity's InvitationsViewModel.
     */
    private val invitationsViewModel by activityViewModels<InvitationsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // Missing argument fails at first composition, not at creation; newInstance always
                // sets it.
                val alarmId = arguments?.getString(ALARM_ID_ARG)
                    ?: throw IllegalStateException("AlarmId is not provided!")

                val viewState = viewModel.viewState.collectAsState()

                // Keyed on Unit, so the load runs once when this content enters composition, not
                // on every recomposition; later reloads go only through retry.
                LaunchedEffect(key1 = Unit) {
                    viewModel.getSecurityAreas(alarmId)
                }

                ChooseSecurityArea(
                    viewModelResult = viewState.unwrapSecurityAreaResult(),
                    selectedSecurityArea = viewModel.selectedSecurityArea,
                    onAlarmSecurityAreaSelected = { securityArea ->
                        viewModel.updateSelectedSecurityArea(securityArea)
                        invitationsViewModel.setSelectedAlarmSecurityArea(securityArea)
                    },
                    retry = {
                        viewModel.getSecurityAreas(alarmId)
                    },
                )
            }
        }
    }

    /**
     * Reading value during composition makes ChooseSecurityArea recompose whenever viewState
     * emits.
     */
    private fun State<ViewModelResult<List<SecurityArea>>>.unwrapSecurityAreaResult() = this.value

    companion object {
        /**
         * Same key is written by newInstance and read in onCreateView.
         */
        private const val ALARM_ID_ARG = "AlarmId"

        @JvmStatic
        fun newInstance(alarmId: String): ChooseUserAlarmSecurityAreaFragment {
            val args = Bundle().apply {
                putString(ALARM_ID_ARG, alarmId)
            }
            return ChooseUserAlarmSecurityAreaFragment().apply {
                arguments = args
            }
        }
    }
}
