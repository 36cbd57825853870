package com.brabefen.luna.ui.videostreaming

/**
 * This enum is used to identify the command's result after asking to switch channel from talking to voice and vice versa
 */
enum class ChannelStatus(val status: String) {
    /**
     * Request to switch channel successfully
     */
    SUCCESS("0"),

    /**
     * Request to switch channel but the result is failure
     */
    FAILED("1"),

    /**
     * Codes are strings, so a lookup must compare exact text such as "404", not a parsed number.
     */
    ERROR_REQUEST_MESSAGE("404"),

    /**
     * Device is already talking with another phone
     */
    CONNECT_TOO_MUCH("405"),

    COMMAND_NOT_SUPPORT("406"),
    DEVICE_PROCESS_ERROR("407"),

    UNKNOWN("");
}
