/*
 * Message type codes; LINGER is the code AppControlRequest.Linger sends.
 */
package com.brabefen.luna.ui.videostreaming

object SelfManagedXmMqttMsgType {
    const val LINGER = 999
}
