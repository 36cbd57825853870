package pairing

/**
 * The Wi-Fi network a camera is set up on, as the onboarding steps collect it. ssid is the name
 * the user picked or typed; systemSsid is the network's SSID as the system reports it, set only
 * when the network comes from the scanned list (empty after manual entry).
 */
data class PairingInfo(
    val ssid: String,
    val systemSsid: String,
    val password: String
) {
    /** The picked network replaces all three fields. */
    fun withWifi(ssid: String, systemSsid: String, password: String): PairingInfo =
        copy(ssid = ssid, systemSsid = systemSsid, password = password)

    /**
     * The SSID sent to the camera: the system's SSID when the network was picked from the list,
     * otherwise the one typed in by hand.
     */
    fun getPairingCode(): String = systemSsid.ifEmpty { ssid }
}
