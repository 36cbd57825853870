/*
 * Failure reasons when pushing credentials: unreachable device, timeout, wrong credentials,
 * missing SSID.
 */
package com.brabefen.luna.wifi.setup.push.error

enum class PushCredentialErrorCode {
    UNKNOWN,
    UNREACHABLE,
    RESPONSE_TIMEOUT,
    INCORRECT_CREDENTIALS,
    SSID_NOT_FOUND,
}
