/*
 * Models MQTT outcomes as a sealed hierarchy, so a when over collected events can be checked for
 * exhaustiveness. Connection states and errors are singletons, device results carry the serial
 * number, and command replies share serialNumber and a nullable isSuccess through CommandResponse.
 */
package com.brabefen.luna.ui.videostreaming

sealed class XmMqttEvent {
    data object StopMQTT : XmMqttEvent()
    data object DisconnectMQTT : XmMqttEvent()
    data object ConnectedMQTT : XmMqttEvent()
    data object KeySecretError : XmMqttEvent()
    data object ConfigError : XmMqttEvent()
    data class DeviceOffline(val xmSerialNumber: String) : XmMqttEvent()
    data class WakeUpDeviceSuccess(
        val xmSerialNumber: String,
        val xp2pInfo: String,
        val p2pName: String,
        val p2pProduct: String
    ) : XmMqttEvent()

    data class WakeUpDeviceFailed(val xmSerialNumber: String) : XmMqttEvent()

    /**
     * isSuccess is nullable, so null is a third outcome distinct from false; each subclass
     * overrides both properties and passes them up to this constructor.
     */
    sealed class CommandResponse(open val serialNumber: String, open val isSuccess: Boolean?) :
        XmMqttEvent() {

        data class QuickReply(
            override val serialNumber: String,
            override val isSuccess: Boolean?
        ) : CommandResponse(serialNumber, isSuccess)

        sealed class AppControl(override val serialNumber: String, override val isSuccess: Boolean?) :
            CommandResponse(serialNumber, isSuccess) {
            data class Linger(override val serialNumber: String, override val isSuccess: Boolean?) :
                AppControl(serialNumber, isSuccess)
        }

    }

}
