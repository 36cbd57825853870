/*
 * Hosts the firmware update flow for the alarm hub carried in the launching intent, building its
 * view model through an assisted factory keyed on that hub. The Compose content loads the default
 * alarm hub resources once and passes them, with the data store setters, to the navigation host.
 * When the flow asks to close, one coroutine disables test mode, then either opens the premium
 * subscriptions page or returns to the house, and finally finishes the activity. The choice reads
 * shared flags from SubscriptionsEventBus and the data store's update-started flow.
 */
package com.brabefen.luna.alarms.ota

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.lifecycleScope
import com.brabefen.luna.alarms.AlarmDataStore
import com.brabefen.luna.alarms.AlarmDataStoreViewModel
import com.brabefen.luna.alarms.common.DeviceSetupInitViewModel
import com.brabefen.luna.alarms.hub_setup.SubscriptionsEventBus
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.premium.PremiumWebviewActivity
import com.brabefen.luna.utils.LunaIntents
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AlarmFirmwareUpdateActivity : Hilt_AlarmFirmwareUpdateActivity() {

    /**
     * Computed on first use: API 33+ uses the typed overload, older versions use the deprecated
     * one. Either way a missing extra throws IllegalStateException; createIntent always sets it.
     */
    private val alarmHub: AlarmHub by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(ALARM_KEY, AlarmHub::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(ALARM_KEY)
        } ?: throw IllegalStateException("No alarm hub provided")
    }

    /**
     * Defaults to false when the extra is absent.
     */
    private val navigateToDashboard: Boolean by lazy {
        intent.getBooleanExtra(NAVIGATE_TO_DASHBOARD_KEY, false)
    }

    // The assisted factory builds the view model for the alarm hub passed in the intent
    private val firmwareUpdateViewModel: AlarmFirmwareUpdateViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback { factory: OTAUpdatesViewModelFactory ->
                factory.create(alarmHub)
            }
        }
    )
    private val alarmDataStoreViewModel: AlarmDataStoreViewModel by viewModels()
    private val deviceSetupViewModel: DeviceSetupInitViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlarmDataStore.getInstance(this)

        setContent {

            val resourcesState = deviceSetupViewModel.deviceResourcesViewState.collectAsState()
            // Starts at false, so closing before the flow's first emission counts as an update not
            // started.
            val firmwareUpdateStarted = alarmDataStoreViewModel.firmwareUpdateStartedFlow.collectAsState(false)

            // The Unit key runs this once when the content enters composition, not on every
            // recomposition.
            LaunchedEffect(Unit) {
                deviceSetupViewModel.getDefaultDeviceResources(AAEDeviceType.ALARM_HUB)
            }


            MainTheme {
                AlarmFirmwareUpdateNavHost(
                    viewModel = firmwareUpdateViewModel,
                    deviceResources = resourcesState.value,
                    finishOtaActivity = {
                        lifecycleScope.launch {
                            // These steps run in order inside one coroutine, so finish() comes
                            // only after test mode is disabled and any navigation has started.
                            firmwareUpdateViewModel.disableTestMode()
                            // A recent setup takes priority: with both this flag and
                            // navigateToDashboard true, only the premium page opens. With neither
                            // condition true, the activity just finishes.
                            if (SubscriptionsEventBus.alarmRecentlySetup.value) {
                                openPremiumSubscriptions()
                            } else if (firmwareUpdateStarted.value || navigateToDashboard) {
                                navigateToHouse()
                            }
                            finish()
                        }
                    },
                    setFirmwareUpdateAvailable = alarmDataStoreViewModel::setFirmwareUpdateAvailable,
                    setFirmwareUpdateStarted = alarmDataStoreViewModel::setFirmwareUpdateStarted
                )
            }
        }
    }

    private fun openPremiumSubscriptions() {
        // Read when this method runs, so it uses the latest URL the bus holds.
        val walkMeUrl = SubscriptionsEventBus.fullSubscriptionsUrl.value
        startActivity(
            PremiumWebviewActivity.createIntent(
                ctx = this,
                url = walkMeUrl,
                hideHeaderActivity = false,
            )
        )
        // Cleared after launching, so a later close does not reopen the premium page.
        SubscriptionsEventBus.updateAlarmRecentlySetup(false)
    }

    private fun navigateToHouse() {
        // Rebuilds the back stack around the house screen for this hub's house and ID.
        LunaIntents.clearActivityStackToHouseTaskBuilder(this, alarmHub.houseId, alarmHub.ID, true)
            .startActivities()
    }

    companion object {
        private const val ALARM_KEY = "ALARM_KEY"
        private const val NAVIGATE_TO_DASHBOARD_KEY = "NAVIGATE_TO_DASHBOARD"

        /**
         * Builds the only intent shape this activity reads, always setting both extras.
         */
        fun createIntent(
            context: Context,
            alarmHub: AlarmHub,
            shouldNavigateToAlarmDashboard: Boolean,
        ): Intent {
            return Intent(context, AlarmFirmwareUpdateActivity::class.java)
                .putExtra(ALARM_KEY, alarmHub)
                .putExtra(NAVIGATE_TO_DASHBOARD_KEY, shouldNavigateToAlarmDashboard)
        }
    }
}
