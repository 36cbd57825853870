/*
 * Shows a Compose screen that asks the user to confirm a panic alarm for the alarm id passed in
 * the fragment's arguments. Confirming calls the fragment-scoped view model, and its viewState
 * drives the screen. Processing marks the screen busy and Success pops this fragment. Failure asks
 * the activity-scoped house view model to open the alarm dashboard and shows an error screen.
 * Cancel and system back both pop the fragment and open the dashboard, in opposite orders.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.main.house.HouseViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PanicButtonFragment : Hilt_PanicButtonFragment() {

    private val houseViewModel: HouseViewModel by activityViewModels()

    val panicButtonViewModel: PanicButtonViewModel by viewModels()

    private val alarmId: String by lazy {
        // requireArguments throws if the fragment was built without arguments; a missing key falls
        // back to an empty id, which activateAlarm then receives.
        requireArguments().getString("ALARM_EXTRAS_KEY") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Collecting here recomposes the whole content on every state change, which
                // re-evaluates isProcessing and the branch below.
                val viewState = panicButtonViewModel.viewState.collectAsState()
                PanicButtonScreen(
                    onCancel = {
                        navigateBack()
                        houseViewModel.navigateToAlarmDashboard(isFromPanic = false)
                    },
                    onConfirmClicked = {
                        panicButtonViewModel.activateAlarm(alarmId)
                    },
                    isProcessing = viewState.value is ViewModelResult.Processing
                )
                when (viewState.value) {
                    is ViewModelResult.Success -> {
                        // Keyed on the state value, so the back navigation runs once when Success
                        // arrives rather than on every recomposition.
                        LaunchedEffect(viewState.value) {
                            navigateBack()
                        }
                    }
                    is ViewModelResult.Failure -> {
                        LaunchedEffect(viewState.value) {
                            houseViewModel.navigateToAlarmDashboard(isFromPanic = false)
                        }
                        // Try again calls resetViewState, which moves the state away from Failure,
                        // so this screen and the effect above leave composition.
                        ErrorScreen(
                            title = stringResource(R.string.general_error_title),
                            message = stringResource(R.string.panic_alarm_error),
                            primaryText = stringResource(R.string.try_again),
                            onPrimaryClick = panicButtonViewModel::resetViewState,
                            showBack = false,
                            showClose = false,
                            showTertiary = false
                        )
                    }
                    else -> {}
                }
                BackHandler(onBack = {
                    houseViewModel.navigateToAlarmDashboard(isFromPanic = false)
                    navigateBack()
                })
            }
        }
    }

    private fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    companion object {
        /**
         * Use this to build the fragment, because alarmId reads the id under this same key.
         */
        fun newInstance(alarmId: String): PanicButtonFragment =
            PanicButtonFragment().apply {
                arguments = Bundle().apply {
                    putString("ALARM_EXTRAS_KEY", alarmId)
                }
            }

        const val PANIC_BUTTON_FRAGMENT = "PANIC_BUTTON_FRAGMENT"
    }
}
