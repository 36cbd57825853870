/*
 * Wraps one OTA metrics record and turns it into a Gson JsonObject; the nested enum gives the wire
 * name for each stage of an update, from start through image transfer to completion.
 */
package com.brabefen.luna.ui.settings.accessManagement.kibana

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class OTAEventMetrics(val otaEventMetricsModel: OTAEventMetricsModel) {

    enum class OTAEvent(val value: String) {
        OTA_START("OTAStart"),
        DOWNLOAD_FW_IMAGE("DownloadFWImage"),
        COMMAND_BEFORE_OTA("CommandBeforeOTA"),
        IMAGE_TRANSFER_GET_CURRENT_PROGRESS("ImageTransferGetCurrentProgress"),
        IMAGE_TRANSFER_SEND_PREPARE("ImageTransferSendPrepare"),
        IMAGE_TRANSFER_SEND_DOWNLOAD("ImageTransferSendDownload"),
        IMAGE_TRANSFER_DATA_TRANSFER("ImageTransferDataTransfer"),
        IMAGE_TRANSFER_SIGNATURE_TRANSFER("ImageTransferSignatureTransfer"),
        IMAGE_TRANSFER_RESUME("ImageTransferResume"),
        IMAGE_TRANSFER_VERIFY_SIGNATURE("ImageTransferVerifySignature"),
        IMAGE_TRANSFER_RESUME_VERIFIED("ImageTransferResumeVerified"),
        OTA_COMPLETE("OTAComplete")
    }

    @Throws(Exception::class)
    fun json(): JsonObject {
        // Serializes the model to a string and parses it back, so the keys are the model's
        // @SerializedName names; each call builds a new Gson.
        return JsonParser.parseString(Gson().toJson(otaEventMetricsModel)).asJsonObject
    }
}
