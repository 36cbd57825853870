/*
 * Maps numeric MQTT command codes to device status and P2P info responses.
 */
package com.brabefen.luna.ui.videostreaming

enum class XunMeiMQTTResponse(val cmd: Int) {
    DEVICE_STATUS(1003100),
    DEVICE_P2P_INFO(1003101),
    DEVICE_LATEST_P2P_INFO(1003102)
}
