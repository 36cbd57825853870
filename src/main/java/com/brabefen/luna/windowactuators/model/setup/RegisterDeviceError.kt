/*
 * Device-registration failure cases, each a singleton object under a sealed Throwable, so callers
 * can match them exhaustively.
 */
package com.brabefen.luna.windowactuators.model.setup

/**
 * Each object is built once, so its stack trace is filled in at first use and then shared by every
 * later throw.
 */
sealed class RegisterDeviceError : Throwable(){
    object EnterSearchModeError : RegisterDeviceError()
    object ParameterError : RegisterDeviceError()
    object DeviceCheckError : RegisterDeviceError()
    object NoHubFoundError : RegisterDeviceError()
    object RemoteNumberLimitError : RegisterDeviceError()
    object DuplicateDeviceNameError : RegisterDeviceError()
    object SearchOffError : RegisterDeviceError()
    object AssociateError : RegisterDeviceError()
    object RegisterDeviceFailError : RegisterDeviceError()
    object WANumberLimitError : RegisterDeviceError()
    object OtherError : RegisterDeviceError()
}
