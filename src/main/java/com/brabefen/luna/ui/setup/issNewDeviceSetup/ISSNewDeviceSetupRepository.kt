/*
 * Forwards a capabilities request directly to the lock capabilities repository, giving the setup
 * view model one injected source for device capabilities.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup

import com.brabefen.luna.framework.Capabilities
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import io.reactivex.Single
import javax.inject.Inject

class ISSNewDeviceSetupRepository @Inject constructor(
    private val capabilitiesRepository: LockCapabilitiesRepository
) {

    fun getDeviceCapabilities(capabilitiesInput: CapabilitiesInput): Single<out Capabilities> =
        capabilitiesRepository.getDeviceCapabilities(capabilitiesInput)

}
