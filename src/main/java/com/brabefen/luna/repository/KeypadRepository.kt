/*
 * Gives the keypad features one place to reach keypad data. Most methods pass their arguments
 * straight to the injected API client wrapper and return its AuResult unchanged. A few read or
 * write local records instead. Keypads known on the device come from the locks stored by the lock
 * repository, keeping only locks that have a keypad. Reset codes and firmware versions are stored
 * by building a KeypadData from a Keypad and saving it. The Rx variants wrap the suspend calls
 * with rxSingle, so older callers still get a Single.
 */
package com.brabefen.luna.repository

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.credential.CreateUserSlotResponse
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialInput
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.intermediary.KeypadData
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.GetExternalPinRequestBody
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.PandoraExternalAssociatedPinsResponse
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.PandoraExternalCredentialResponse
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.UpdatePandoraExternalCredentialInput
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.settings.keypad.model.KeypadResetCode
import com.brabefen.luna.settings.keypad.model.KeypadSettings
import com.brabefen.luna.utils.AuResult
import com.google.gson.JsonObject
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle
import java.util.Locale
import javax.inject.Inject

/**
 * The dispatcher defaults to Dispatchers.IO and can be replaced through the constructor, for
 * example in tests. Only getKeypadJsonObject switches to it; the other suspend calls run in the
 * caller's context.
 */
class KeypadRepository @Inject constructor(
    val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
    val lockRepository: LockRepository,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun disconnectKeypad(keypadId: String): AuResult<Unit> {
        return brabeFenAPIClientWrapper.deleteKeypad(keypadId)
    }

    /**
     * rxSingle starts a new coroutine for each subscription, so subscribing twice sends two delete
     * requests.
     */
    fun disconnectKeypadRx(keypadId: String): Single<AuResult<Unit>> = rxSingle {
        disconnectKeypad(keypadId)
    }

    suspend fun getAssociatedSlotForUser(
        lockId: String,
        otherUserId: String
    ): AuResult<CreateUserSlotResponse> {
        // The credential type is fixed to ASSOCIATED_PIN, so this only looks up associated-PIN
        // slots for the other user.
        return brabeFenAPIClientWrapper.getCredentialSlotForUser(lockId, otherUserId, CredentialType.ASSOCIATED_PIN)
    }

    suspend fun getExternalAssociatedPins(
        keypadId: String,
        managedUserId: String? = null,
        credentialType: CredentialType? = null
    ): AuResult<List<PandoraExternalAssociatedPinsResponse>> {
        // Locale.ROOT keeps the lowercasing independent of the device language, so ASSOCIATED_PIN
        // always becomes "associated_pin". A null type stays null and is passed on as null.
        val credentialValue = credentialType?.name?.lowercase(Locale.ROOT)
        return brabeFenAPIClientWrapper.getExternalAssociatedPins(keypadId, managedUserId, credentialValue)
    }

    fun getExternalKeypadsForCurrentUser(): List<Keypad> {
        // This reads locks from the local database, not the server, so the result reflects what
        // was last stored. Filtering first means it.keypad is only read for locks where
        // hasKeypad() is true.
        val locks = lockRepository.locksFromDB().filter {
            it.hasKeypad()
        }
        return locks.map { it.keypad }
    }

    suspend fun getKeypadJsonObject(
        keypadId: String
    ): AuResult<JsonObject> {
        return withContext(defaultDispatcher) {
            brabeFenAPIClientWrapper.getKeypadInfo(keypadId = keypadId)
        }
    }

    suspend fun getKeypadSettings(
        keypadId: String
    ): AuResult<KeypadSettings> {
        return brabeFenAPIClientWrapper.getKeypadSettings(keypadId = keypadId)
    }

    @WorkerThread
    suspend fun getKeypadsWithResetCode(): List<KeypadData> {
        // @WorkerThread marks this lookup for a background thread.
        return KeypadData.getKeypadsWithResetCode()
    }

    suspend fun getPandoraExternalPin(
        keypadId: String,
        otherUserId: String?,
        requestBody: GetExternalPinRequestBody
    ): AuResult<PandoraExternalCredentialResponse> {
        return brabeFenAPIClientWrapper.getPandoraExternalPin(keypadId, otherUserId, requestBody)
    }

    suspend fun getResetCode(
        keypad: Keypad,
        shouldSaveToDB: Boolean = true
    ): AuResult<KeypadResetCode> {
        return when (val result = brabeFenAPIClientWrapper.getKeypadResetCode(keypad.id)) {
            is AuResult.Success -> {
                // The code is saved before success is returned, so callers see it already stored.
                // With shouldSaveToDB set to false, nothing is written.
                if (shouldSaveToDB) {
                    saveResetCodeToDb(
                        keypad = keypad,
                        resetCode = result.value.resetCode
                    )
                }
                AuResult.Success(result.value)
            }
            is AuResult.Failure -> {
                // The error is passed through unchanged and nothing is saved.
                AuResult.Failure(result.error)
            }
        }
    }

    @Deprecated("Use coroutines version", replaceWith = ReplaceWith("getResetCode"))
    fun getResetCodeRx(
        keypad: Keypad,
        shouldSaveToDB: Boolean = true
    ): Single<AuResult<KeypadResetCode>> = rxSingle {
        getResetCode(keypad, shouldSaveToDB)
    }

    fun getUserKeypadBySerialNumber(serialNumber: String): Keypad? {
        val keypads = getExternalKeypadsForCurrentUser()
        // The serial comparison ignores case, so "ab12" matches "AB12". If several keypads share a
        // serial, the first in lock order wins; if none match, the result is null.
        return keypads.firstOrNull {
            serialNumber.equals(it.serial, true)
        }
    }

    suspend fun putCredentialForUser(
        credentialInput: CredentialInput
    ): AuResult<Map<EntryCodeState, List<Credential>>> {
        return brabeFenAPIClientWrapper.putCredentialForUser(credentialInput)
    }

    fun saveFirmwareVersion(keypad: Keypad, firmwareVersion: String) {
        // Each save builds a new KeypadData from the keypad, so the firmware version here and the
        // reset code in saveResetCodeToDb are stored by separate writes.
        val keypadData = KeypadData(keypad)
        keypadData.firmwareVersion = firmwareVersion
        keypadData.save()
    }

    /**
     * This is marked for test access. Elsewhere it is called only from getResetCode after a
     * successful fetch.
     */
    @VisibleForTesting
    fun saveResetCodeToDb(
        keypad: Keypad,
        resetCode: String
    ) {
        val keypadData = KeypadData(keypad)
        keypadData.resetCode = resetCode
        keypadData.save()
    }

    suspend fun setKeypadSettings(
        keypadId: String,
        keypadSettings: KeypadSettings
    ): AuResult<Unit> {
        return brabeFenAPIClientWrapper.setKeypadSettings(
            keypadId = keypadId,
            keypadSettings = keypadSettings
        )
    }

    suspend fun updatePandoraExternalPin(
        keypadId: String,
        otherUserId: String,
        requestBody: UpdatePandoraExternalCredentialInput
    ): AuResult<Unit> {
        return brabeFenAPIClientWrapper.updatePandoraExternalPin(keypadId, otherUserId, requestBody)
    }
}
