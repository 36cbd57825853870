/*
 * Enumerates string constants for OTA messages: error tags, OTA phase names, parameter names,
 * progress values and command names. Each constant holds its text in value. Most values repeat the
 * constant's name, but the phase names, and DownloadFWImage, use camel case, and the progress
 * values drop their prefix. Code that matches incoming strings must therefore compare against
 * value, not name.
 */
package com.brabefen.ble2.kibana

enum class OTAMessage(val value: String) {

    //Errors
    LOCK_ID_IS_NULL("LOCK_ID_IS_NULL"),
    FIRMWARE_FILE_IS_INVALID("FIRMWARE_FILE_IS_INVALID"),
    ALREADY_IN_PROGRESS("ALREADY_IN_PROGRESS"),
    LOCK_NOT_CONNECTED("LOCK_NOT_CONNECTED"),
    VERIFIED_EXCEPTION("VERIFIED_EXCEPTION"),
    /**
     * Unlike the other error tags, this value is camel case rather than a copy of the constant
     * name.
     */
    DOWNLOAD_FW_IMAGE("DownloadFWImage"),

    //OTA phases
    COMMAND_BEFORE_OTA("CommandBeforeOTA"),
    /**
     * Phase values are camel case, so IMAGE_TRANSFER_SEND_PREPARE.value is
     * ImageTransferSendPrepare, not the constant name.
     */
    IMAGE_TRANSFER_GET_CURRENT_PROGRESS("ImageTransferGetCurrentProgress"),
    IMAGE_TRANSFER_SEND_PREPARE("ImageTransferSendPrepare"),
    IMAGE_TRANSFER_DOWNLOAD("ImageTransferDownload"),
    IMAGE_TRANSFER_DATA_TRANSFER("ImageTransferDataTransfer"),
    IMAGE_TRANSFER_SIGNATURE_TRANSFER("ImageTransferSignatureTransfer"),

    // Pause & Resume
    IMAGE_TRANSFER_PAUSE("ImageTransferPause"),
    IMAGE_TRANSFER_VERIFY_SIGNATURE("ImageTransferVerifySignature"),
    IMAGE_TRANSFER_PAUSE_VERIFIED("ImageTransferPauseVerified"),
    IMAGE_TRANSFER_RESUME("ImageTransferResume"),
    IMAGE_TRANSFER_RESUME_VERIFIED("ImageTransferResumeVerified"),
    DOWNLOAD_FIRMWARE_FAIL("DOWNLOAD_FIRMWARE_FAIL"),


    //param names to be referenced from augeros direction in XA1.2
    AUG_PARAM_HOMEKIT_PAIRING_STATE("AUG_PARAM_HOMEKIT_PAIRING_STATE"),
    AUG_PARAM_HOMEKIT_ADVT_ENABLED("AUG_PARAM_HOMEKIT_ADVT_ENABLED"),
    AUG_PARAM_ZWAVE_ENABLED("AUG_PARAM_ZWAVE_ENABLED"),
    AUG_PARAM_BLE_INACTIVITY_TIMEOUT("AUG_PARAM_BLE_INACTIVITY_TIMEOUT"),

    //param values from augeros direction in XA1.2
    PROGRESS_IDLE("IDLE"),
    /**
     * In this group value omits the PROGRESS_ prefix, so PROGRESS_ABORTED.value is ABORTED, and
     * looking a constant up by name or by value gives different results.
     */
    PROGRESS_ABORTED("ABORTED"),
    PROGRESS_READY_FOR_DOWNLOAD("READY_FOR_DOWNLOAD"),
    PROGRESS_DATA_TRANSFER("DATA_TRANSFER"),
    PROGRESS_SIGNATURE_TRANSFER("SIGNATURE_TRANSFER"),
    PROGRESS_PAUSED("PAUSED"),
    PROGRESS_TRANSFER_COMPLETE("TRANSFER_COMPLETE"),
    PROGRESS_VERIFIED("VERIFIED"),
    PROGRESS_PAUSED_VERIFIED("PAUSED_VERIFIED"),


    //Commands for Differentiating from XA1.2
    AUG_EUR_OTA_CMD_PREPARE_DOWNLOAD("AUG_EUR_OTA_CMD_PREPARE_DOWNLOAD"),
    AUG_EUR_OTA_CMD_DOWNLOAD("AUG_EUR_OTA_CMD_DOWNLOAD"),
    /**
     * IO_EXCEPTION and STATUS_ERROR sit among the command names, and like them their values equal
     * their constant names.
     */
    IO_EXCEPTION("IO_EXCEPTION"),
    CMD_OTA_SEND_DATA("CMD_OTA_SEND_DATA"),
    STATUS_ERROR("STATUS_ERROR"),
    AUG_EUR_OTA_CMD_PAUSE_OTA("AUG_EUR_OTA_CMD_PAUSE_OTA"),
    AUG_EUR_OTA_CMD_VERIFY("AUG_EUR_OTA_CMD_VERIFY"),
    AUG_EUR_OTA_CMD_RESUME_OTA("AUG_EUR_OTA_CMD_RESUME_OTA"),

    //unknown or default value
    UNKNOWN("UNKNOWN"),
}
