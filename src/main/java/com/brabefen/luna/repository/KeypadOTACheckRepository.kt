/*
 * Decides whether a keypad needs a firmware update by asking the API client for the server's
 * version and comparing it with the keypad's current one. The server variant of KeypadOTACheckType
 * first fetches keypad info and stores its firmware version, then checks. The BLE variant checks
 * through a keypad connection and closes that connection afterward. Results come as a detailed
 * status, as a Boolean that is true only for UPDATE_REQUIRED, or as an Rx Single wrapping that
 * Boolean.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.KeypadOTACheckType
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.LoggerFactory
import java.io.IOException
import javax.inject.Inject

class KeypadOTACheckRepository @Inject constructor(private val apiClientWrapper: BrabeFenAPIClientWrapper) {

    enum class KeypadFirmwareUpdateStatus {
        UPDATE_REQUIRED,
        NO_UPDATE_AVAILABLE,
        INTERNET_CONNECTION_ERROR,
        OTHER_ERROR
    }

    private suspend fun resolveFirmwareUpdateStatus(keypad: Keypad): KeypadFirmwareUpdateStatus {
        // Firmware updates are disabled, no update
        if (Prefs.getDisableFirmwareUpdates()) {
            return KeypadFirmwareUpdateStatus.NO_UPDATE_AVAILABLE
        }
        return when (val result = apiClientWrapper.checkKeypadFirmwareUpdates(keypad.id, keypad.firmwareVersion)) {
            is AuResult.Success -> {
                val firmwareVersion = result.value.updateInfo.version
                // The server version is stored as pending on every successful check, even when it
                // matches the current version.
                keypad.pendingFirmwareVersion = firmwareVersion
                // Any difference counts, not only a newer version: server "1.2" against keypad
                // "1.3" still yields UPDATE_REQUIRED.
                if (firmwareVersion != keypad.firmwareVersion) {
                    KeypadFirmwareUpdateStatus.UPDATE_REQUIRED
                } else {
                    KeypadFirmwareUpdateStatus.NO_UPDATE_AVAILABLE
                }
            }
            is AuResult.Failure -> {
                // Only IOException failures are reported as connection problems; every other error
                // becomes OTHER_ERROR.
                if (result.error is IOException) {
                    KeypadFirmwareUpdateStatus.INTERNET_CONNECTION_ERROR
                } else {
                    KeypadFirmwareUpdateStatus.OTHER_ERROR
                }
            }
        }
    }

    suspend fun checkUpdate(keypadOTACheckType: KeypadOTACheckType): Boolean {
        return when (keypadOTACheckType) {
            is KeypadOTACheckType.OnlyServer -> {
                try {
                    // The fetched version is applied to the keypad before the comparison in the
                    // resolve step that follows.
                    keypadOTACheckType.keypad.keypadInfo.await().also {
                        keypadOTACheckType.keypad.setCurrentFirmwareVersion(it.firmwareVersion)
                    }
                    resolveFirmwareUpdateStatus(keypadOTACheckType.keypad) == KeypadFirmwareUpdateStatus.UPDATE_REQUIRED
                } catch (e: Exception) {
                    logger.error("Get keypad info fail ${e.message}")
                    false
                }
            }
            is KeypadOTACheckType.OnlyBle -> {
                // apply closes the connection once resolving has finished, then the returned
                // status is compared.
                resolveFirmwareUpdateStatus(keypadOTACheckType.keypadConnection).apply {
                    keypadOTACheckType.closeKeypadConnection()
                } == KeypadFirmwareUpdateStatus.UPDATE_REQUIRED
            }
        }
    }

    suspend fun checkUpdateDetailed(keypadOTACheckType: KeypadOTACheckType): KeypadFirmwareUpdateStatus {
        return when (keypadOTACheckType) {
            is KeypadOTACheckType.OnlyBle -> {
                resolveFirmwareUpdateStatus(keypadOTACheckType.keypadConnection).also {
                    keypadOTACheckType.closeKeypadConnection()
                }
            }
            is KeypadOTACheckType.OnlyServer -> {
                try {
                    keypadOTACheckType.keypad.keypadInfo.await().also {
                        keypadOTACheckType.keypad.setCurrentFirmwareVersion(it.firmwareVersion)
                    }
                    resolveFirmwareUpdateStatus(keypadOTACheckType.keypad)
                } catch (e: Exception) {
                    logger.error("Get keypad info fail ${e.message}")
                    // A failed info fetch or check is reported as a connection or other error status.
                    if (e is IOException) {
                        KeypadFirmwareUpdateStatus.INTERNET_CONNECTION_ERROR
                    } else {
                        KeypadFirmwareUpdateStatus.OTHER_ERROR
                    }
                }
            }
        }
    }

    fun checkUpdateRx(keypadOTACheckType: KeypadOTACheckType): Single<Boolean> {
        // rxSingle starts the suspend check when the Single is subscribed, so each subscription
        // runs the check again.
        return rxSingle { checkUpdate(keypadOTACheckType) }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(KeypadOTACheckRepository::class.java.simpleName)
    }
}
