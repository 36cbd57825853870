package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

/**
 * Adapts activity.onQuit to the plain () -> Unit callback type that the screens expect.
 */
internal class QuitFunctionReference(private val receiver: DevicePickerActivityV2) : () -> Unit {
    override fun invoke() {
        receiver.onQuit()
    }
}
