/*
 * Turns a BridgeOperationMetricsModel into a Gson JsonObject for the BaseMetrics contract,
 * starting from the object that MobileMetrics().json() returns and adding this bridge operation's
 * fields to it.
 */
package com.brabefen.luna.ui.settings.accessManagement.kibana

import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.framework.BaseMetrics
import com.google.gson.JsonObject

class BridgeOperationMetrics(private val bridgeOperationMetricsModel: BridgeOperationMetricsModel) :
    BaseMetrics {
    override fun json(): JsonObject {
        val bridgeOperationMetrics = MobileMetrics().json()
        bridgeOperationMetrics.addProperty("deviceType", bridgeOperationMetricsModel.deviceType)
        bridgeOperationMetrics.addProperty("deviceSerial", bridgeOperationMetricsModel.deviceSerial)
        // Each nullable field is added only when set, so a null leaves the key out rather than
        // writing a JSON null; for example, a userRole of null yields no userRole key at all.
        bridgeOperationMetricsModel.credentialType?.let {
            bridgeOperationMetrics.addProperty("credentialType", it)
        }
        bridgeOperationMetricsModel.credentialStartingState?.let {
            bridgeOperationMetrics.addProperty("credentialStartingState", it)
        }
        bridgeOperationMetricsModel.credentialAimState?.let {
            bridgeOperationMetrics.addProperty("credentialAimState", it)
        }
        bridgeOperationMetricsModel.userRole?.let {
            bridgeOperationMetrics.addProperty("userRole", it)
        }
        // The four Booleans are always written, even when false.
        bridgeOperationMetrics.addProperty("success", bridgeOperationMetricsModel.success)
        // The key isCheckForBridgeIsOnline differs from its source field
        // enableCheckForBridgeIsOnline, so renaming the field does not change the key.
        bridgeOperationMetrics.addProperty("isCheckForBridgeIsOnline", bridgeOperationMetricsModel.enableCheckForBridgeIsOnline)
        bridgeOperationMetrics.addProperty("isHyperBridgeEnabled", bridgeOperationMetricsModel.isHyperBridgeEnabled)
        bridgeOperationMetrics.addProperty("isBridgeMode", bridgeOperationMetricsModel.isBridgeMode)
        return bridgeOperationMetrics
    }
}
