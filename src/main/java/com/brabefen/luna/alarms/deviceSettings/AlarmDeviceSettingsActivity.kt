/*
 * Hosts the alarm device settings navigation for one alarm hub, which it reads from the launching
 * intent and hands to a Hilt-provided view model. createIntent builds that intent. onCreate may
 * then jump straight to the security areas destination, either to show a given area or to start
 * creating one. The same string keys name both the intent extras and the navigation arguments,
 * though the hub travels as a whole object in the intent and only as its ID in the arguments. The
 * companion also launches ConnectToCameraActivity for integration events.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.databinding.ActivityDeviceSettingsBinding
import com.brabefen.luna.sharedUseCases.integrations.ConnectToCameraActivity
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlarmDeviceSettingsActivity: Hilt_AlarmDeviceSettingsActivity() {

    /**
     * Created lazily on first access by the viewModels delegate and scoped to this activity, so it
     * survives configuration changes.
     */
    val viewModel by viewModels<AlarmDeviceSettingsViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the hub extra nothing below runs, so no layout is set. savedInstanceState is not
        // consulted, so these steps, navigation included, repeat whenever onCreate runs again with
        // the same intent.
        if (intent.hasExtra(ALARM_HUB_KEY)) {
            // The cast assumes the extra under this key is an AlarmHub; any other type throws
            // ClassCastException.
            val alarmHub: AlarmHub = intent.extras?.get(ALARM_HUB_KEY) as AlarmHub
            viewModel.updateCurrentHub(alarmHub)

            val binding = ActivityDeviceSettingsBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // Must run after setContentView, because findNavController needs the hosting view to
            // exist.
            if (intent.hasExtra(AREA_KEY)) {
                // go to security areas fragment with extra hub id and area
                val navController = findNavController(R.id.device_settings_fragment)
                val args = Bundle().apply {
                    putString(ALARM_HUB_KEY,alarmHub.ID)
                    val area = intent.extras?.get(AREA_KEY) as SecurityArea
                    putParcelable(AREA_KEY, area)
                }

                navController.navigate(R.id.action_global_nav_security_areas, args)
            }
            // Independent of the area check, so an intent carrying both an area and true here
            // navigates twice in a row.
            if (intent.getBooleanExtra(CREATE_AREA_KEY, false)) {
                // go to security areas fragment with extra hub id and the create-area flag
                val navController = findNavController(R.id.device_settings_fragment)
                val args = Bundle().apply {
                    putBoolean(CREATE_AREA_KEY,true)
                    putString(ALARM_HUB_KEY, alarmHub.ID)
                }
                navController.navigate(R.id.action_global_nav_security_areas, args)
            }

        }
    }
    companion object {

        /**
         * The hub must be Parcelable or Serializable for putExtra to accept it. CREATE_AREA_KEY is
         * always written, false by default, while AREA_KEY is added only for a non-null area,
         * which is why onCreate tests it with hasExtra.
         */
        fun createIntent(context: Context, alarmHub: AlarmHub, area: SecurityArea? = null, createArea: Boolean = false): Intent {
            val intent = Intent(context, AlarmDeviceSettingsActivity::class.java)
                .putExtra(ALARM_HUB_KEY, alarmHub)
                .putExtra(CREATE_AREA_KEY, createArea)

            area?.let {
                intent.putExtra(AREA_KEY, it)
            }

            return intent
        }

        fun launchConnectToCameraActivity(
            context: Context,
            isConnected: Boolean,
            eventType: IntegrationEventType,
            actionType: IntegrationActionType,
            alarmId: String,
            houseId: String,
            deviceId: String? = null
        ) {
            // createIntent takes the IDs before the event and action types, so the arguments are
            // reordered here; deviceId stays null unless given.
            val intent = ConnectToCameraActivity.createIntent(
                context,
                isConnected,
                alarmId,
                houseId,
                eventType,
                actionType,
                deviceId
            )
            context.startActivity(intent)
        }

        /**
         * Each key is read from the intent in onCreate and reused as the name of the matching
         * navigation argument.
         */
        const val ALARM_HUB_KEY = "ALARM_HUB_KEY"
        const val AREA_KEY = "AREA_KEY"
        const val CREATE_AREA_KEY = "CREATE_AREA_KEY"
    }

}
