/*
 * Callable action that, when invoked, tells the activity's onboardViewModel to load the text-only
 * device picker.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

internal class LoadTextOnlyPickerAction(private val activity: DevicePickerActivityV2) : () -> Unit {
    override fun invoke() {
        activity.onboardViewModel.loadTextOnlyDevicePicker()
    }
}
