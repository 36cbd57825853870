package com.brabefen.luna.alarms.armDisarm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmDataStore
import com.brabefen.luna.alarms.AlarmDataStoreViewModel
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsActivity
import com.brabefen.luna.alarms.ota.AlarmFirmwareUpdateActivity
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.ui.settings.InvitePersonToLockActivity
import com.brabefen.luna.ui.setup.NewDeviceSetupActivity
import com.brabefen.luna.ui.setup.reskin.AddDeviceActivityReskinned
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AlarmDashboardFragment : Hilt_AlarmDashboardFragment() {
    internal val alarmId by lazy { arguments?.getString(ALARM_ID_ARG) ?: "" }
    private val houseId by lazy { arguments?.getString(HOUSE_ID_ARG) ?: "" }
    internal val pubSubChannel by lazy { arguments?.getString(PUB_SUB_CHANNEL_ARG) ?: "" }
    /**
     * Bundle.getInt returns 0 when the key is absent, so the fallback of 1 applies only when
     * arguments are null.
     */
    val numberOfAreas by lazy { arguments?.getInt(NUMBER_OF_AREAS_ARG) ?: 1 }

    // The view model is created through its assisted factory
    val dashboardViewModel: AlarmDashboardViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AlarmDashboardViewModelFactory> { factory ->
                factory.create(alarmId, numberOfAreas)
            }
        }
    )
    private val dataStoreViewModel by activityViewModels<AlarmDataStoreViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called only for its effect of creating the shared store with a context. The returned
        // instance is not kept.
        AlarmDataStore.getInstance(requireContext())
        // This runs once per fragment instance. onResume repeats only the lighter
        // resumeAlarmDashboard on every return to the foreground.
        dashboardViewModel.createAlarmDashboard()

        // This listener is on the activity's fragment manager, not the child one, because the
        // overlays this class shows are added there. With this fragment as lifecycle owner, the
        // listener is dropped when the fragment is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            ALARM_DASHBOARD_REQUESTS_KEY,
            this
        ) { requestKey, bundle ->
            when (requestKey) {
                ALARM_DASHBOARD_REQUESTS_KEY -> {
                    val shouldDisarmAlarm = bundle.getBoolean(SHOULD_DISARM_ALARM_KEY)
                    val inhibitingDeviceIds = bundle.getStringArrayList(INHIBITING_DEVICE_IDS_KEY)
                    // The area id and arm state come from the last arming request the view model
                    // recorded, not from the result bundle.
                    val (requestedAreaId, requestedArmState) = dashboardViewModel.latestArmingRequest
                    // Branch order matters: a disarm request wins even if inhibiting ids are also
                    // present. An empty id list is still non-null, so it arms with no inhibited
                    // devices.
                    when {
                        shouldDisarmAlarm -> dashboardViewModel.disarmTriggeredAreas(
                            alarmId,
                            dashboardViewModel.triggeredAreasIds
                        )
                        inhibitingDeviceIds != null -> {
                            // "ALL_AREAS" marks a request for every area. Only a single-area
                            // request reopens its area modal before arming again.
                            if (requestedAreaId != "ALL_AREAS") {
                                dashboardViewModel.reopenAreaModal()
                            }
                            dashboardViewModel.armAlarm(
                                alarmId,
                                requestedAreaId,
                                requestedArmState,
                                inhibitingDeviceIds.toList()
                            )
                        }
                        else -> {
                            // A result with neither disarm nor inhibiting ids only restores the
                            // area modal. Nothing is armed or disarmed.
                            if (requestedAreaId != "ALL_AREAS") {
                                dashboardViewModel.reopenAreaModal()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Each collector runs only while the view is at least STARTED. It is cancelled on stop and
        // restarted on start, so no fragment transaction is attempted while stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dashboardViewModel.armingEventsFlow.collect { event ->
                    when (event) {
                        is ArmingEvent.DisarmTriggeredAlarmConfirmationEvent -> {
                            showAlarmTriggeredFragment()
                        }
                        else -> {}
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dashboardViewModel.generalEventsFlow.collect { event ->
                    when (event) {
                        GeneralEvent.LaunchMaintenanceCms -> {
                            launchMaintenanceCms()
                        }
                        GeneralEvent.LaunchTroubleshootCms -> {
                            launchTroubleshootCms()
                        }
                        else -> {}
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dashboardViewModel.firmwareEventsFlow.collect { event ->
                    when (event) {
                        FirmwareEvent.FirmwareUpdateAvailableEvent -> {
                            dataStoreViewModel.firmwareUpdateAvailable()
                        }
                        else -> {}
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dashboardViewModel.bypassSensorsFlow.collect { event ->
                    showBypassSensorsFragment(event)
                }
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                val viewState by dashboardViewModel.viewState.collectAsState()
                val dynamicBannerState by dashboardViewModel.dynamicBannerViewState.collectAsState()

                val coroutineScope: CoroutineScope = rememberCoroutineScope()
                val snackbarHostState = remember { SnackbarHostState() }
                // Every state change is accepted, so the user can swipe the sheet closed.
                val bottomSheetState: ModalBottomSheetState = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    confirmValueChange = { true }
                )

                val firmwareUpdateAvailable by dataStoreViewModel.firmwareUpdateAvailableFlow.collectAsState(
                    initial = false
                )

                // Shows the bottom sheet when hidden, hides it when visible
                fun toggleBottomSheet() {
                    // show and hide suspend, so they run in the composition's scope and are
                    // cancelled if the composition leaves.
                    coroutineScope.launch {
                        if (bottomSheetState.isVisible) {
                            bottomSheetState.hide()
                        } else {
                            bottomSheetState.show()
                        }
                    }
                }

                // With a Unit key, this runs once each time the ComposeView enters composition,
                // not on every recomposition.
                LaunchedEffect(key1 = Unit) {
                    FirmwareUpdateCheck(this@AlarmDashboardFragment)
                }

                if (viewState.dialogState == AlarmDashboardDialogState.DISABLING_TEST_MODE) {
                    PelneTroProgressSpinnerModal(stringResource(id = R.string.enabling_alarm))
                }

                if (viewState.dialogState == AlarmDashboardDialogState.SHOW_FAILED_TO_ARM_SNACK) {
                    // The snackbar names the failed area and state from the last arming request,
                    // so that request must be recorded before the failure state is set.
                    AlarmDashboardErrorSnackbar(
                        snackbarHostState,
                        dashboardViewModel.areas,
                        dashboardViewModel.latestArmingRequest.first,
                        dashboardViewModel.latestArmingRequest.second
                    )
                }

                MainTheme(false) {
                    SheetContentLambda(
                        this@AlarmDashboardFragment,
                        coroutineScope,
                        bottomSheetState,
                        viewState,
                        firmwareUpdateAvailable,
                        snackbarHostState,
                        dynamicBannerState,
                        onToggleBottomSheet = { toggleBottomSheet() },
                        onInvitePerson = {
                            toggleBottomSheet()
                            openInvitePerson()
                        },
                        onDeviceSettings = {
                            toggleBottomSheet()
                            openDeviceSettings()
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        dashboardViewModel.resumeAlarmDashboard()
    }

    fun launchTroubleshootCms() {
        AlarmCmsLauncher.launchCmsContent(
            requireContext(),
            UniversalDeviceId.ALARM.value,
            CmsType.TROUBLESHOOT
        )
    }

    fun launchMaintenanceCms() {
        AlarmCmsLauncher.launchCmsContent(
            requireContext(),
            UniversalDeviceId.ALARM.value,
            CmsType.MAINTENANCE_MODE
        )
    }

    fun showAlarmTriggeredFragment() {
        val alarm = dashboardViewModel.alarm
        val credentials = dashboardViewModel.credentials

        // If the alarm or credentials are not loaded yet, the event is ignored and nothing is
        // shown.
        if (alarm != null && credentials != null) {
            requireActivity().supportFragmentManager.commit {
                // The overlay is added over the dashboard rather than replacing it, so popping the
                // back stack entry returns to the dashboard.
                add(
                    R.id.drawer_layout,
                    AlarmTriggeredFragment.newInstance(
                        alarm,
                        credentials
                    )
                )
                setReorderingAllowed(true)
                addToBackStack("ALARM_TRIGGERED_FRAGMENT")
            }
        }
    }

    fun showBypassSensorsFragment(event: BypassSensorsEvent) {
        dashboardViewModel.alarm?.let { alarm ->
            requireActivity().supportFragmentManager.commit {
                add(
                    R.id.drawer_layout,
                    BypassSensorsFragment.newInstance(
                        alarm,
                        event.deviceAndError,
                        event.areaNamesAndIds
                    )
                )
                setReorderingAllowed(true)
                addToBackStack("BYPASS_SENSORS_FRAGMENT")
            }
        }
    }

    fun openFirmwareUpdate() {
        dashboardViewModel.alarm?.let { alarm ->
            val currentActivity = requireActivity()
            currentActivity.startActivity(
                AlarmFirmwareUpdateActivity.createIntent(
                    context = requireContext(),
                    alarm = alarm,
                    isStandalone = true
                )
            )
            // The host activity is finished, so backing out of the update screen does not return
            // here.
            currentActivity.finish()
        }
    }

    fun openDeviceSettings() {
        dashboardViewModel.alarm?.let { alarm ->
            requireActivity().startActivity(
                AlarmDeviceSettingsActivity.createIntent(
                    context = requireContext(),
                    alarmDevice = alarm,
                    isStandalone = true
                )
            )
        }
    }

    /**
     * isStandalone is left to the factory's default, unlike openDeviceSettings.
     */
    fun openDeviceSettingsAlt() {
        dashboardViewModel.alarm?.let { alarm ->
            requireActivity().startActivity(
                AlarmDeviceSettingsActivity.createIntent(
                    context = requireContext(),
                    alarmDevice = alarm
                )
            )
        }
    }

    fun openInvitePerson() {
        val activity = requireActivity()
        val intent = Intent(requireContext(), InvitePersonToLockActivity::class.java)

        intent.putExtra("com.brabefen.house_extras_key", houseId)
        activity.startActivity(intent)
    }

    fun openNewDeviceSetup() {
        // A feature flag picks the setup flow. Both branches produce an intent for the current
        // context.
        val intent: Intent = when (AppFeaturesModel.isUniversalDeviceSetupEnabled()) {
            true -> {
                Intent(
                    requireContext(),
                    AddDeviceActivityReskinned::class.java
                )
            }
            false -> NewDeviceSetupActivity.createInstance(requireContext())
        }
        val activity = requireActivity()
        activity.startActivity(intent)
        // The dashboard's activity is finished after the setup screen starts, as with the firmware
        // update.
        activity.finish()
    }

    fun openDeviceSettingsForArea(areaId: String) {
        dashboardViewModel.alarm?.let { alarm ->
            val securityArea = dashboardViewModel.areas.firstOrNull { it.areaId == areaId }
            requireActivity().startActivity(
                AlarmDeviceSettingsActivity.createIntent(
                    context = requireContext(),
                    alarmDevice = alarm,
                    securityArea = securityArea
                )
            )
        }
    }

    companion object {
        private const val ALARM_ID_ARG = "ALARM_KEY"
        private const val HOUSE_ID_ARG = "HOUSE_KEY"
        private const val PUB_SUB_CHANNEL_ARG = "PUB_SUB_KEY"
        private const val NUMBER_OF_AREAS_ARG = "NUMBER_OF_AREAS_KEY"

        /**
         * newInstance is the way to set all four argument keys. A fragment built without it falls
         * back to empty ids.
         */
        fun newInstance(
            alarmId: String,
            houseId: String,
            pubSubChannel: String,
            currentNumberOfAreas: Int
        ): AlarmDashboardFragment {
            return AlarmDashboardFragment().apply {
                arguments = Bundle().apply {
                    putString(ALARM_ID_ARG, alarmId)
                    putString(HOUSE_ID_ARG, houseId)
                    putString(PUB_SUB_CHANNEL_ARG, pubSubChannel)
                    putInt(NUMBER_OF_AREAS_ARG, currentNumberOfAreas)
                }
            }
        }

        /**
         * These keys are public so the fragments sending results can use the same strings that
         * onCreate reads.
         */
        const val ALARM_DASHBOARD_REQUESTS_KEY = "BYPASS_SENSORS_REQUEST_KEY"
        const val SHOULD_DISARM_ALARM_KEY = "SHOULD_DISARM_ALARM_KEY"
        const val INHIBITING_DEVICE_IDS_KEY = "INHIBITING_DEVICES_KEY"
    }
}
