package com.brabefen.luna.alarms.hub_setup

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
import androidx.navigation.navArgs
import com.brabefen.luna.alarms.data.dto.CreateAlarmHubRequest
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.joda.time.DateTimeZone

@AndroidEntryPoint
class CreateAlarmHubFragment: Hilt_CreateAlarmHubFragment() {

    private val navArgs: CreateAlarmHubFragmentArgs by navArgs()

    /**
     * Scoped to the activity, so setup data is shared with the other setup fragments.
     */
    private val alarmDeviceSetupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    private val alarmSetupDataViewModel
        get() = alarmDeviceSetupDataViewModel

    private val hubSetupViewModel: HubSetupViewModel by activityViewModels()

    val args
        get() = navArgs

    private fun onQuitSetup() {
        // Ends the whole setup activity, not just this screen.
        requireActivity().finish()
    }

    val hubViewModel
        get() = hubSetupViewModel

    private fun onContinueClicked() {
        findNavController().navigate(
            CreateAlarmHubFragmentDirections.actionCreateUserAlarmToSelectConnectionTyp()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // Rebuilt on every recomposition. The retry callback below captures the instance
                // from the composition it was created in. DateTimeZone.toString() yields the zone
                // ID.
                val alarm = CreateAlarmHubRequest(
                    alarmSerials = alarmSetupDataViewModel.getAlarmIds(),
                    houseId = args.houseId,
                    name = "",
                    serial = alarmSetupDataViewModel.getAlarmSetupData().serial,
                    timezoneString = DateTimeZone.getDefault().toString()
                )
                // Request the hub creation once when the screen enters composition
                LaunchedEffect(Unit) {
                    // Keyed on Unit, so recomposition does not resend. A new view from
                    // onCreateView, such as on returning to this screen, starts a new composition
                    // and sends the request again.
                    hubViewModel.createUserAlarm(alarm)
                }
                // Starting as Processing keeps the screen in its loading state until the view
                // model emits a real result.
                val hubState by hubViewModel.createHubState.collectAsState(initial = ViewModelResult.Processing.forEvent())
                val houseName = args.houseName
                HouseRegistrationForHubScreen(
                    hubState = hubState,
                    houseName = houseName,
                    quitSetup = ::onQuitSetup,
                    navigateToSelectConnectionType = this@CreateAlarmHubFragment::onContinueClicked,
                    createUserAlarm = {
                        hubViewModel.createUserAlarm(alarm)
                    },
                    alarmDeviceSetupDataViewModel = alarmSetupDataViewModel,
                    hubSetupViewModel = hubViewModel
                )
            }
        }
    }
}
