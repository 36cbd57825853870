/*
 * Mutable holder for firmware update entries; every field is nullable and starts null.
 */
package com.quabevan.ble.connection.synchronizers

class FirmwareUpdateInfoResponse {
    var updateInfo: List<FirmwareUpdateInfo>? = null

    class FirmwareUpdateInfo {
        var version: String? = null
        var chip: String? = null
        var githash: String? = null
    }
}
