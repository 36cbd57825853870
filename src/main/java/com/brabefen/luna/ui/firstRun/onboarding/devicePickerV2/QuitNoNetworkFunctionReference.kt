/*
 * Quits the device picker by delegating to the given activity's onQuit.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

internal class QuitNoNetworkFunctionReference(private val receiver: DevicePickerActivityV2) : () -> Unit {
    override fun invoke() {
        receiver.onQuit()
    }
}
