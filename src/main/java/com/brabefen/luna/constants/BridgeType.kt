package com.brabefen.luna.constants

/**
 * The Wi-Fi bridges of the bridge setup flow. Coronado comes in three serial-number variants;
 * every other bridge serial ([DeviceCode.BRIDGE]) is a Venus.
 */
enum class BridgeType {
    CORONADO1,
    CORONADO2,
    CORONADO3,
    CANCRI,
    VENUS;

    companion object {

        /**
         * The bridge of a serial number by its prefix, the model codes before the plain bridge
         * code. Null for a null serial or one that is not a bridge's.
         */
        fun fromSerialNumber(serialNumber: String?): BridgeType? = when {
            serialNumber == null -> null
            serialNumber.startsWith(DeviceCode.CORONADO1.value) -> CORONADO1
            serialNumber.startsWith(DeviceCode.CORONADO2.value) -> CORONADO2
            serialNumber.startsWith(DeviceCode.CORONADO3.value) -> CORONADO3
            serialNumber.startsWith(DeviceCode.CANCRI.value) -> CANCRI
            serialNumber.startsWith(DeviceCode.BRIDGE.value) -> VENUS
            else -> null
        }

        /**
         * The bridge of a universal device id; null for any other id. The id does not tell the
         * Coronado variants apart, so a Coronado id gives [CORONADO1].
         */
        fun fromUniversalDeviceId(universalDeviceId: String?): BridgeType? = when (universalDeviceId) {
            UniversalDeviceId.CORONADO.value -> CORONADO1
            UniversalDeviceId.CANCRI.value -> CANCRI
            UniversalDeviceId.VENUS.value -> VENUS
            else -> null
        }

        fun isCoronado(bridgeType: BridgeType?): Boolean =
            bridgeType == CORONADO1 || bridgeType == CORONADO2 || bridgeType == CORONADO3

        fun isCancri(bridgeType: BridgeType?): Boolean = bridgeType == CANCRI

        fun isVenus(bridgeType: BridgeType?): Boolean = bridgeType == VENUS
    }
}
