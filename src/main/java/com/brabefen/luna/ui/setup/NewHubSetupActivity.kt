package com.brabefen.luna.ui.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.brabefen.luna.R
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.databinding.ActivitySetupNewHubBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * This is the Setup activity for initialising the NewHubSetupActivity view and its activity.
 * Here It will set up the Data View Model (instance of AlarmDeviceSetupDataViewModel)
 * for the Alarm setup. The UI is hosted in, and controlled by
 * the navgraph [R.navigation.nav_alarm_hub_setup] and the Activity ([R.layout.activity_setup_new_hub])
 * contains a [NavHostFragment][R.id.hub_setup_fragment] that hosts and switches between all the
 * screens.
 */
@AndroidEntryPoint
class NewHubSetupActivity : Hilt_NewHubSetupActivity() {
    /**
     * Shared with the setup screens through the activity, so they all see the serial set in
     * onCreate.
     */
    private val setupDataViewModel: AlarmDeviceSetupDataViewModel by viewModels()

    /**
     * False when the intent has no extras or lacks the key.
     */
    private val isFromProductSelector by lazy {
        intent.extras?.getBoolean(FROM_PRODUCT_SELECTOR_KEY, false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySetupNewHubBinding.inflate(layoutInflater)
        val navHost =
            supportFragmentManager.findFragmentById(R.id.hub_setup_fragment) as NavHostFragment
        // The start destination has to be changed before the graph is assigned, because assigning
        // it opens the start screen straight away.
        val graph = navHost.navController.navInflater.inflate(R.navigation.nav_alarm_hub_setup)
        if (isFromProductSelector) graph.setStartDestination(R.id.setup_alarm_via_product_selector)
        navHost.navController.graph = graph

        setContentView(binding.root)
        // Null only when the intent has no extras. A missing or null value gives the empty string,
        // which is still passed to setSerial.
        val serialNumber = intent.extras?.getString(SERIAL_NUMBER_KEY, "")
        serialNumber?.let { setupDataViewModel.alarmSetupData.setSerial(it) }
    }

    companion object {
        const val SERIAL_NUMBER_KEY = "SERIAL_NUMBER_KEY"
        const val FROM_PRODUCT_SELECTOR_KEY = "FROM_PRODUCT_SELECTOR_KEY"

        @JvmStatic
        fun createIntent(
            context: Context,
            serialNumber: String,
            isFromProductSelector: Boolean = false
        ): Intent {
            val intent = Intent(context, NewHubSetupActivity::class.java)
            // Both extras are always written, so an intent built here always carries a serial.
            intent.putExtra(SERIAL_NUMBER_KEY, serialNumber)
            intent.putExtra(FROM_PRODUCT_SELECTOR_KEY, isFromProductSelector)
            return intent
        }
    }
}
