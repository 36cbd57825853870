/*
 * Reasons a provisioning scan can fail, carried inside ProvisioningScannerResult.Failure.
 */
package com.quabevan.provisioning

enum class ProvisionScannerErrorCode {
    NO_DEVICES_FOUND,
    DEVICE_ALREADY_PROVISIONED,
    DEVICE_PROVISIONED_TO_USER,
    SERVER_ERROR,
    ILLEGAL_PARAMETERS
}
