/*
 * Gson-mapped keypad handshake keys with an optional list of keypad parameter updates.
 * getParameterMap walks keypadParams in order and translates each API key through getParamForKey.
 * Entries with keys it doesn't recognise are dropped with a warning.
 */
package com.brabefen.luna.model.keypadHandshake

import com.bradalia.ble2.proto.keypad.KeypadConstants.AkParam
import com.google.gson.annotations.SerializedName
import org.slf4j.Logger
import org.slf4j.LoggerFactory

data class KeypadHandshakeKeysResponse(
    @SerializedName("currentHandshakeKey")
    val clientHandshakeKey: String?,
    @SerializedName("_id")
    val keypadID: String?,
    @SerializedName("manufacturingHandshakeKey")
    val manfHandshakeKey: String?,
    @SerializedName("serialNumber")
    val serialNumber: String?,
    @SerializedName("nextHandshakeKey")
    val nextHandshakeKey: String?,
    @SerializedName("handshakeKey")
    val lockHandshakeKey: String?,
    val keypadParams: List<KeypadParamUpdate>?
) {
    /**
     * Null or unmatched keys yield null, which getParameterMap treats as unsupported.
     */
    private fun getParamForKey(apiKey: String?): AkParam? = when(apiKey) {
        "ALSValue" -> AkParam.ALS_AVG
        "30cmAvg" -> AkParam.IR_30CM_AVG
        "50cmAvg" -> AkParam.IR_50CM_AVG
        "30cmSD" -> AkParam.IR_30CM_STDDEV
        "50cmSD" -> AkParam.IR_50CM_STDDEV
        else -> null
    }
    /**
     * A null list gives an empty map. The LinkedHashMap keeps list order, and a repeated key keeps
     * its last value.
     */
    fun getParameterMap(): Map<AkParam, Int>{
        val handshakeParamUpdates: MutableMap<AkParam, Int> = LinkedHashMap()
        keypadParams?.forEach{ handshakeParam ->
            handshakeParam?.let {
                val akParam = getParamForKey(handshakeParam.key)
                if(akParam != null) {
                    // Only value is carried over; the entry's index is not used.
                    handshakeParamUpdates[akParam] = handshakeParam.value
                } else{
                    LOG.warn("Keypad parameter is not recognized by this Android app. It will not be updated")
                }
            }
        }
        return handshakeParamUpdates
    }
    companion object{
        val LOG: Logger = LoggerFactory.getLogger(KeypadHandshakeKeysResponse::class.java)
    }
}
