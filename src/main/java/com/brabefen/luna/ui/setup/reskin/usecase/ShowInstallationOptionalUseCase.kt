/*
 * Decides whether lock setup shows an optional installation button. It returns true only when the
 * whole lock-setup flow feature is enabled, the response is for a lock, and its lock UX
 * capabilities set showInstallationOptionalButton to true.
 */
package com.brabefen.luna.ui.setup.reskin.usecase

import com.brabefen.luna.constants.SetupResourceDeviceTypes
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.response.deviceCapabilities.LockCapabilitiesResponse
import com.brabefen.luna.model.intermediary.AppFeaturesModel

import javax.inject.Inject

class ShowInstallationOptionalUseCase @Inject constructor(){

    operator fun invoke(setupResourcesResponse: SetupResourcesResponse?): Boolean {
        if (AppFeaturesModel.isLockSetupEntireFlowEnabled()) {
            if(setupResourcesResponse?.deviceType == SetupResourceDeviceTypes.LOCK){
                val lockCapabilities =
                    setupResourcesResponse.capabilities as? LockCapabilitiesResponse

                // A null response, a failed cast, missing uxCapabilities or a null flag all fall
                // through to false, because `== true` treats null as false.
                lockCapabilities?.uxCapabilities?.let { uxCapabilities ->
                    return uxCapabilities.showInstallationOptionalButton == true
                }
            }
        }
        return false
    }
}
