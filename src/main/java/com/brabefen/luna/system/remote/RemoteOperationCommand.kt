/*
 * Pairs remote operation commands with string values, such as OTA with "ota".
 */
package com.brabefen.luna.system.remote

enum class RemoteOperationCommand(val value: String) {
    OTA("ota")
}
