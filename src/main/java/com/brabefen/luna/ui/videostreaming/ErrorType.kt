/*
 * Error categories for the microphone, an operation, and too many devices.
 */
package com.brabefen.luna.ui.videostreaming

enum class ErrorType {
    MIC_PHONE_ERROR,
    OPERATION_ERROR,
    MAXIMUM_DEVICE_ERROR
}
