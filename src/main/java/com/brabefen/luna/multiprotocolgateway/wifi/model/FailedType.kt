/*
 * Two failure categories: network errors, and all other errors.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.model

enum class FailedType {
    NetworkError,
    OtherError,
}
