/*
 * Models control requests sent to a device. Each request carries a serial number, product id, wake
 * key, message type and JSON payload. Subclasses fill in the message type and build the payload
 * from their own fields when they are constructed.
 */
package com.brabefen.luna.ui.videostreaming

import androidx.annotation.IntRange
import org.json.JSONObject

sealed class AppControlRequest(
    open val serialNumber: String,
    open val productId: String,
    open val wakeKey: String,
    val msgType: Int,
    val json: JSONObject
) {
    /**
     * Nests its settings under a "Linger" key and sends status as 1 or 0. The IntRange bounds are
     * lint hints, not runtime checks.
     */
    data class Linger(
        override val serialNumber: String,
        override val productId: String,
        override val wakeKey: String,
        @IntRange(from = 1, to = 100) val sensitivity: Int,
        @IntRange(from = 5, to = 60) val time: Int,
        val status: Boolean,
        @IntRange(from = 1, to = 600) val reTriggerTime: Int,
    ): AppControlRequest(
        serialNumber = serialNumber,
        productId = productId,
        wakeKey = wakeKey,
        msgType = SelfManagedXmMqttMsgType.LINGER,
        json = JSONObject().put("Linger", JSONObject()
            .put("sen", sensitivity)
            .put("time", time)
            .put("re_trigger", reTriggerTime)
            .put("status", if (status) 1 else 0)
        )
    )
}
