/*
 * Deletes one fingerprint credential slot from the lock's keypad by running a delete-intent commit
 * through PandoraFingerprintManager, and reports the outcome to the view model. Failure is
 * signalled by setting the shared Ref.BooleanRef to false; this code never sets it to true. The
 * code reads the view model's keypadRepository, keypad and lock, so the view model's loading must
 * have set those lateinit fields before invoke runs. A connection error is tolerated when the lock
 * has a remote connection. Any other failure also replaces the view model's state with a failure
 * event.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel

import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.PandoraExternalCredentialResponse
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.DeleteType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.PandoraFingerExecuteType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.PandoraFingerprintManager
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.FingerprintErrors
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.UnregisterPandoraFingerprintViewModel.Companion.logger
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

/**
 * The response supplies the userId and xSlot that name the credential to delete, and ref carries
 * the failure flag back to the caller.
 */
internal class DeletePandoraFingerprintAction(
    private val model: UnregisterPandoraFingerprintViewModel,
    private val response: PandoraExternalCredentialResponse,
    private val ref: Ref.BooleanRef
) {
    suspend operator fun invoke() {
        // The ONLY_COMMIT delete type is passed along with the keypad, user id and slot taken from
        // the response.
        val pandoraFingerprintManager = PandoraFingerprintManager(
            model.keypadRepository,
            PandoraFingerExecuteType.DeleteIntentCommit(model.keypad, response.userId, response.xSlot, DeleteType.ONLY_COMMIT)
        )
        val pandoraResult = pandoraFingerprintManager.execute()
        if (pandoraResult is AuResult.Success) {
            logger.debug("delete pandora fingerprint success for ${response.xSlot}")
        } else if (pandoraResult is AuResult.Failure) {
            val error = pandoraResult.error
            // When there is a remote connection, ref is left as it was, so the caller keeps its
            // current value.
            if (error is FingerprintErrors.PandoraConnectionError) {
                if (model.lock.hasRemoteConnect()) {
                    logger.debug("BLE connection error to Pandora but lock has Remote connection so we can continue ${response.xSlot}")
                } else {
                    // The flag is cleared here, but unlike the other failure branch no failure
                    // state is posted.
                    ref.element = false
                    logger.error("Lock does not have remote connection. We cannot do remote deletion But we will still try deletion over lock BLE: ${pandoraResult.error}")
                }
            } else {
                ref.element = false
                logger.error("Pandora fingerprint delete failed: ${pandoraResult.error}")
                // This replaces the whole state with a failure event that carries the manager's
                // error as its cause.
                model.mutableViewState.update {
                    ViewModelResult.Failure.forEvent(errorMessage = "delete pandora fingerprint error", cause = pandoraResult.error)
                }
            }
        }
    }
}
