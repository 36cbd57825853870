/*
 * Turns an AutoUnlockModel into a metrics JSON object on top of the common mobile fields.
 */
package com.brabefen.luna.autounlock.kibana

import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.framework.BaseMetrics
import com.google.gson.JsonObject

class AutoUnlockMetricsV2(val mobileMetrics: MobileMetrics, private val autoUnlockModel: AutoUnlockModel): BaseMetrics {
    override fun json(): JsonObject {
        val json = MobileMetrics().json()

        // Null model fields are skipped, so the key is absent rather than JSON null; lockId is
        // written under universalDeviceId.
        autoUnlockModel.serialNumber?.let { json.addProperty("serialNumber", it) }
        autoUnlockModel.lockId?.let { json.addProperty("universalDeviceId", it) }
        autoUnlockModel.sku?.let { json.addProperty("sku", it) }
        autoUnlockModel.battery?.let { json.addProperty("battery", it.toFloat()) }

        return json
    }
}
