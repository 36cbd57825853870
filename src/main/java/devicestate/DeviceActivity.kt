package devicestate

/**
 * An activity the device is going through.
 */
enum class DeviceActivity {
    // Device is rebooting.
    Rebooting,

    // Device is connecting.
    Connecting,

    // Device is in a "progressing" state.
    Progressing
}
