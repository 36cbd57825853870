/*
 * Turns the setupFlow string of a setup-resources response into a ViewModelResult event.
 * availableToProvision passes as success, the two ownership values and null become failures
 * carrying the response and a numeric code, and any other value is logged and thrown.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup

import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import org.slf4j.LoggerFactory

internal class SetupResourcesResponseValidator {

    fun validateDeviceOwnership(setupResourceResponse: SetupResourcesResponse):
            ViewModelResult<SetupResourcesResponse> {
        // Matching is on exact strings, so a value differing only in case falls to the else
        // branch.
        return when (setupResourceResponse.setupFlow) {
            "availableToProvision" -> {
                ViewModelResult.Success.forEvent(setupResourceResponse)
            }
            "deviceOwnedByCurrentUser" -> {
                ViewModelResult.Failure.forEvent(
                    "Device is already owned by the current user",
                    17,
                    setupResourceResponse
                )
            }
            "deviceOwnedBySomeoneElse" -> {
                ViewModelResult.Failure.forEvent(
                    "Device is already owned by someone else",
                    18,
                    setupResourceResponse
                )
            }
            null -> {
                logger.error("setupResourcesResponse.setupFlow=null")
                ViewModelResult.Failure.forEvent(
                    "setupFlow attribute is null",
                    16,
                    setupResourceResponse
                )
            }
            else -> {
                val s = "Unexpected failure: " +
                        "setupResourcesResponse.setupFlow=${setupResourceResponse.setupFlow}"
                logger.error(s)
                // error() throws IllegalStateException, so an unknown flow returns no result;
                // SetupResourcesViewModel's catch turns it into a posted failure.
                error(s)
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(
            SetupResourcesResponseValidator::class.java.simpleName
        )
    }
}
