/*
 * A function object that forwards each call to the activity's onQuit.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

class QuitFunctionReference(
    private val activity: DevicePickerActivityV2
) : () -> Unit {
    override fun invoke() {
        activity.onQuit()
    }
}
