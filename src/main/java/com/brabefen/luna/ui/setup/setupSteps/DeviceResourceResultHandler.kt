/*
 * Turns the device resource result into activity and Compose state. On success it sets the product
 * image URL and the device name. On any other result it clears the name and logs an error.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Handles device resource API results and updates the activity state.
 */
class DeviceResourceResultHandler(
    private val activity: EntryCodeSetupActivity,
    private val productImage: MutableState<String>
) : (ViewModelResult<DeviceResourcesResponse>) -> Unit {

    override fun invoke(result: ViewModelResult<DeviceResourcesResponse>) {
        result.handleResult()
    }

    private fun ViewModelResult<DeviceResourcesResponse>.handleResult() {
        when (this) {
            is ViewModelResult.Success -> {
                // A null image map or a null image falls back to an empty string, so the state
                // never holds null.
                productImage.value = value.mainImageUrls?.productImage ?: ""

                activity.deviceName = "${value.projectName}"
                activity.unusedFlag = activity.isEntryCodeSupported()
            }
            else -> {
                // Every non-success result clears the device name, so a name from an earlier
                // success is not kept.
                activity.deviceName = ""
                EntryCodeSetupActivity.LOG.error("Failed to get device name and load product image")
            }
        }
    }
}
