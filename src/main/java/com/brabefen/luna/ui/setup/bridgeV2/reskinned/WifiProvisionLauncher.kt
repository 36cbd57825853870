/*
 * Starts the Wi-Fi provisioning activity for a bridge through an activity result launcher. Its
 * result therefore comes back to the callback the launcher was registered with. The class
 * implements a two-argument function type so it can be passed directly as a callback.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.brabefen.luna.ui.setup.common.wifiProvisionV2.WifiProvisionV2Activity
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo

// Starts Wi-Fi provisioning for the bridge from `BridgeSetupNavHost`.
// Primary constructor receives the launcher, Context, and activity
// reference the lambda body closed over.
class WifiProvisionLauncher(
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val activity: BridgeSetupReskinnedActivity,
) : (DeviceInfo, ConnectedDevice) -> Unit {
    /**
     * Delegates to launchWifiProvision, so calling the object and calling the method behave the
     * same.
     */
    override fun invoke(deviceInfo: DeviceInfo, connectedDevice: ConnectedDevice) =
        launchWifiProvision(deviceInfo, connectedDevice)

    fun launchWifiProvision(
        deviceInfo: DeviceInfo,
        connectedDevice: ConnectedDevice,
    ) {
        // The intent is built at call time, so the activity's current setup mode is read on each
        // launch. Nothing is returned here.
        launcher.launch(
            WifiProvisionV2Activity.createIntentForBridgeSetup(
                context = context,
                connectedDevice = connectedDevice,
                deviceInfo = deviceInfo,
                setupMode = activity.getSetupMode(),
            ),
        )
    }
}
