/*
 * Throwable sealed error type; its one case carries an isChecked Boolean.
 */
package com.brabefen.luna.settings.bridgeV2.setting.model

sealed class BridgeError : Throwable() {
    data class UpdateNotificationError(val isChecked: Boolean) : BridgeError()
}
