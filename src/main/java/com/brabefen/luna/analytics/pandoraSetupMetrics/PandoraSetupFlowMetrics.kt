/*
 * Builds and queues a metrics record for one Pandora setup event when capabilities input is
 * present. The device setup base metrics are turned into JSON and tagged with the event type's
 * name. The JSON is then handed to the work request submitter. With null input nothing is sent and
 * an error is logged.
 */
package com.brabefen.luna.analytics.pandoraSetupMetrics

import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.analytics.setupLockFlowMetrics.DeviceSetupFlowBaseMetrics
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import org.slf4j.LoggerFactory

object PandoraSetupFlowMetrics {

    private val logger = LoggerFactory.getLogger(PandoraSetupFlowMetrics::class.java)

    /**
     * sends metrics for pandora setup flow events
     */
    @JvmStatic
    fun pandoraSetupFlowMetrics(pandoraSetupEventType: PandoraSetupEventType, capabilitiesInput: CapabilitiesInput?) {
        if (capabilitiesInput != null) {
            DeviceSetupFlowBaseMetrics(
                MobileMetrics(), capabilitiesInput
            ).json().apply {
                // The "event" property is added after the base JSON is built, so it sits alongside
                // the base metrics fields.
                addProperty("event", pandoraSetupEventType.name)
            }.also { jsonObject ->
                WorkRequestSubmitter.submit(jsonObject)
            }
        } else {
            logger.error("Capabilities Input in null cannot log the Pandora Setup metrics data ")
        }
    }
}
