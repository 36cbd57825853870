package com.brabefen.luna.ui.setup.lock.wifiSetup

/**
 * Why connecting the lock to an existing remote device failed: the device already serves its
 * maximum number of locks, the network failed, or the server refused the registration.
 */
enum class RegisterErrorType {
    ReachMaxConnections,
    NetworkError,
    RegisterError
}
