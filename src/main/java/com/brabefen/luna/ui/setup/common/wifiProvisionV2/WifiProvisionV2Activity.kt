package com.brabefen.luna.ui.setup.common.wifiProvisionV2

import android.content.Context
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModelFactory
import com.brabefen.luna.ui.setup.reskin.SetupMode
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.Lazy
import kotlin.NoWhenBranchMatchedException
import org.slf4j.LoggerFactory

/**
 * Activity that serves as the entry point for the Compose-based WiFi provisioning flow.
 *
 * The activity uses Hilt for dependency injection and Jetpack Compose for UI.
 */
@AndroidEntryPoint
class WifiProvisionV2Activity : Hilt_WifiProvisionV2Activity() {

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    /** Lazily retrieves the DeviceInfo if it's been passed to the Intent. */
    private val deviceInfoLazy: Lazy<DeviceInfo?> = lazy {
        // Null when the intent has no extras or no "device_info" entry. The serial-number overload
        // of createIntent never supplies one.
        intent.extras?.let {
            Compatibility.getParcelableCompat(it, "device_info", DeviceInfo::class.java
            )
        }
    }

    val deviceInfo by deviceInfoLazy

    private val setupModeLazy: Lazy<SetupMode?> = lazy {
        // Read from the intent itself rather than its extras bundle. Null when absent, which
        // selects the default quit dialog type.
        Compatibility.getParcelableCompat(intent, "setupMode", SetupMode::class.java)
    }

    private val setupMode by setupModeLazy

    /** Reference to the ConnectedDevice, set once we validate it in onCreate. */
    private var connectedDevice: ConnectedDevice? = null

    /** Navigates the user back to the main homepage, clearing the activity stack. */
    fun onBackToHomepageClicked() {
        // An empty lock id is passed when there is no device or it has no associated lock.
        LunaIntents.clearActivityStackToHouseLockTaskBuilder(
            this,
            connectedDevice?.associatedLockId ?: ""
        )
            .startActivities()
    }

    /** Opens the troubleshooting page that matches the connected device type. */
    fun onGetHelpClicked() {
        // Nothing opens if no device was stored.
        val device = connectedDevice ?: return

        // Only VENUS and LOCK devices have a troubleshooting page. Any other type throws.
        val url = when (device.type) {
            ConnectedDeviceType.VENUS -> Urls.VENUS_WIFI_BLE
            ConnectedDeviceType.LOCK -> Urls.SMART_LOCK_WIFI_TROUBLESHOOT
            else -> throw NoWhenBranchMatchedException()
        }
        startActivity(brandedUrlCreator.getBrandedIntent(url))
    }

    /**
     * Cancels the setup and finishes with a canceled result.
     */
    fun onSetupCanceled() {
        // Both the cancel and completion results carry ACTIVITY_REQUEST_CODE 1.
        val data = Intent().putExtra("ACTIVITY_REQUEST_CODE", 1)
        setResult(RESULT_CANCELED, data)
        finish()
    }

    /**
     * Completes the setup and returns the associated lock id as a result.
     */
    fun onSetupCompleted() {
        // The lock id extra is null when the device has no associated lock.
        val data = Intent().putExtra("ACTIVITY_REQUEST_CODE", 1)
            .putExtra("com.brabefen.lock_extras_key", connectedDevice?.associatedLockId)
        setResult(RESULT_OK, data)
        finish()
    }
    
    /**
     * Called when the activity is first created.
     *
     * Gets the required parameters, sets up Compose content, and initializes the
     * WifiProvisionV2ViewModel and TestSignalViewModel.
     *
     * @param savedInstanceState Saved state information
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, ahead of any content being set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Retrieve the ConnectedDevice from the Intent
        val device = intent.extras?.let {
            Compatibility.getParcelableCompat(it, "connected_device", ConnectedDevice::class.java
            )
        }

        // Without a device the activity finishes before any result is set, so the caller gets the
        // default RESULT_CANCELED with no data extras.
        if (device == null) {
            logger.warn("Missing connected device param")
            finish()
            return
        }
        // Stored before setContent so the help, homepage and completion callbacks can read it.
        // Those callbacks are only wired up after this point.
        connectedDevice = device

        setContent {
            // hiltViewModel keeps these view models in the activity's ViewModelStore. The create
            // callbacks run only when no instance exists yet, so recomposition and configuration
            // changes reuse them.
            val appViewModel = hiltViewModel<WifiProvisionV2ViewModel, WifiProvisionV2ViewModel.Factory> {
                it.create(device, deviceInfo)
            }

            val testSignalViewModel = hiltViewModel<TestSignalViewModel, TestSignalViewModelFactory> { it.create(device, true) }

            // Only AddDeviceFromLockSetup gets the lock-registration variant of the quit dialog.
            // Every other mode, including null, gets the plain one.
            val quitType = when (setupMode) {
                is SetupMode.AddDeviceFromLockSetup -> QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterLockRegistration
                else -> QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration
            }

            WifiProvisionV2Host(
                viewModel = appViewModel,
                testSignalViewModel = testSignalViewModel,
                connectedDevice = device,
                onSetupCompleted = ::onSetupCompleted,
                onSetupCanceled = ::onSetupCanceled,
                onGetHelpClicked = ::onGetHelpClicked,
                onBackToHomepageClicked = ::onBackToHomepageClicked,
                type = quitType
            )
        }
    }

    /**
     * Companion object containing Intent factory.
     */
    companion object {
        // Logger for this activity
        private val logger = LoggerFactory.getLogger(WifiProvisionV2Activity::class.java)

        /**
         * Build an intent with a ConnectedDevice and optional DeviceInfo.
         */
        @JvmStatic
        private fun createIntent(
            context: Context,
            connectedDevice: ConnectedDevice,
            deviceInfo: DeviceInfo? = null,
            setupMode: SetupMode? = null
        ): Intent =
            Intent(context, WifiProvisionV2Activity::class.java)
                .putExtra("connected_device", connectedDevice)
                .putExtra("device_info", deviceInfo)
                .putExtra("setupMode", setupMode)


        /**
         * The lock id fills both macAddress and associatedLockId, and bridgeId becomes
         * wifiMacAddress. DeviceInfo and SetupMode stay null.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            serialNumber: String,
            lockId: String?,
            bridgeId: String?,
            type: ConnectedDeviceType
        ): Intent = this.createIntent(
            context = context,
            connectedDevice = ConnectedDevice.BleLocalWifiRemote(
                serialNumber = serialNumber,
                id = lockId,
                bridgeId = bridgeId,
                associatedLockId = lockId,
                type = type
            )
        )

        /**
         * Build an intent for bridge setup with a ConnectedDevice, its DeviceInfo and optional SetupMode.
         */
        @JvmStatic
        fun createIntentForBridgeSetup(
            context: Context,
            connectedDevice: ConnectedDevice,
            deviceInfo: DeviceInfo,
            setupMode: SetupMode? = null
        ): Intent = createIntent(context, connectedDevice, deviceInfo, setupMode)
    }
}
