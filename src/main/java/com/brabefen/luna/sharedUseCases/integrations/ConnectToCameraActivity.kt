/*
 * Starts the camera integration flow: createIntent packs the extras, the lazy properties read
 * them, and onCreate copies them into a SharedUseCasesViewModel. The Compose content then loads
 * the house's alarm users and integrations. It shows SharedUseCasesNavHost once the users state
 * stops being Processing. The boolean extra decides whether navigation starts at connected
 * devices, and the nav host closes the activity through its finish callback.
 */
package com.brabefen.luna.sharedUseCases.integrations

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class ConnectToCameraActivity : Hilt_ConnectToCameraActivity() {

    /**
     * Comes from viewModels(), so the instance survives configuration changes; each onCreate sets
     * its values again from the same intent.
     */
    private val viewModel: SharedUseCasesViewModel by viewModels()

    /**
     * Defaults to false when the extra is absent, which leaves startAtConnectedDevices off.
     */
    private val isIntegrationConnected: Boolean by lazy {
        intent.getBooleanExtra(IS_INTEGRATION_CONNECTED_KEY, false)
    }

    /**
     * Required extras are read on first access, which happens in onCreate. An intent without them
     * fails there with IllegalStateException.
     */
    private val alarmId: String by lazy {
        intent.getStringExtra(ALARM_ID_EXTRAS_KEY) ?: throw IllegalStateException("No alarmId")
    }

    private val houseId: String by lazy {
        intent.getStringExtra(HOUSE_ID_EXTRAS_KEY) ?: throw IllegalStateException("No houseId")
    }

    private val deviceId: String? by lazy {
        intent.getStringExtra(DEVICE_ID_EXTRAS_KEY)
    }

    /**
     * From API 33 the typed getSerializableExtra is used; older versions cast the untyped result.
     * A value of another type becomes null and then throws, like a missing value.
     */
    private val eventType: IntegrationEventType by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EVENT_TYPE_EXTRAS_KEY, IntegrationEventType::class.java)
        } else {
            @Suppress("DEPRECATION")
            (intent.getSerializableExtra(EVENT_TYPE_EXTRAS_KEY) as? IntegrationEventType)
        } ?: throw IllegalStateException("No eventType")
    }

    private val actionType: IntegrationActionType by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(ACTION_TYPE_EXTRAS_KEY, IntegrationActionType::class.java)
        } else {
            @Suppress("DEPRECATION")
            (intent.getSerializableExtra(ACTION_TYPE_EXTRAS_KEY) as? IntegrationActionType)
        } ?: throw IllegalStateException("No actionType")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is filled before setContent because the loads below read houseId back
        // from it.
        viewModel.setAlarmId(alarmId)
        viewModel.setHouseId(houseId)
        viewModel.deviceId = deviceId
        viewModel.setEventType(eventType)
        viewModel.setActionType(actionType)

        setContent {
            val usersViewState = viewModel.usersViewState.collectAsState()
            // Keyed on Unit, so the loads start once per composition; a recreated activity
            // composes anew and starts them again.
            LaunchedEffect(key1 = Unit) {
                viewModel.getHouseAlarmUsers(viewModel.houseId)
                viewModel.getIntegrations(viewModel.houseId)
            }

            // Nothing is drawn while the users request is Processing; any other result, including
            // a failure, shows the nav host.
            if (usersViewState.value !is ViewModelResult.Processing) {
                MainTheme {
                    SharedUseCasesNavHost(
                        viewModel = viewModel,
                        iconResId = window.statusBarColor,
                        deviceTypeResId = eventType.getCameraInstructionStringId(),
                        titleResId = eventType.getConnectedInstructionsStringId(),
                        startAtConnectedDevices = isIntegrationConnected,
                        finishActivity = { finish() }
                    )
                }
            }
        }
    }

    companion object {

        private const val IS_INTEGRATION_CONNECTED_KEY = "IS_INTEGRATION_CONNECTED_KEY"
        private const val ALARM_ID_EXTRAS_KEY = "ALARM_ID_EXTRAS_KEY"
        private const val HOUSE_ID_EXTRAS_KEY = "HOUSE_ID_EXTRAS_KEY"
        private const val DEVICE_ID_EXTRAS_KEY = "DEVICE_ID_EXTRAS_KEY"
        private const val EVENT_TYPE_EXTRAS_KEY = "EVENT_TYPE_EXTRAS_KEY"
        private const val ACTION_TYPE_EXTRAS_KEY = "ACTION_TYPE_EXTRAS_KEY"

        /**
         * Each value goes under the key its lazy reader uses, and both types go in as Serializable
         * extras, so building the intent here keeps writes and reads in step.
         */
        fun createIntent(
            context: Context,
            isIntegrationConnected: Boolean,
            alarmId: String,
            houseId: String,
            eventType: IntegrationEventType,
            actionType: IntegrationActionType,
            deviceId: String? = null
        ): Intent {
            return Intent(
                context,
                ConnectToCameraActivity::class.java
            )
                .putExtra(IS_INTEGRATION_CONNECTED_KEY, isIntegrationConnected)
                .putExtra(ALARM_ID_EXTRAS_KEY, alarmId)
                .putExtra(HOUSE_ID_EXTRAS_KEY, houseId)
                .putExtra(DEVICE_ID_EXTRAS_KEY, deviceId)
                .putExtra(EVENT_TYPE_EXTRAS_KEY, eventType)
                .putExtra(ACTION_TYPE_EXTRAS_KEY, actionType)
        }
    }
}
