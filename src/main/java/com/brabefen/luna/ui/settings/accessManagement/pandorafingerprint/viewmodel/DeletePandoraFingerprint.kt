/*
 * Runs the unregister step of UnregisterPandoraFingerprintViewModel against its keypad repository
 * and reports every failure as a one-shot event on the model's view state. One mutable success
 * flag is passed to each DeletePandoraFingerprintAction, so a failed fingerprint suppresses the
 * final success event while the remaining fingerprints are still attempted.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel

import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.DeleteType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.PandoraFingerExecuteType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.PandoraFingerprintManager
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.FingerprintErrors
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

/**
 * Deletes the user's Pandora fingerprints from the keypad: each one is first marked DELETING on
 * the server (unless it already is), then committed through [DeletePandoraFingerprintAction].
 * Posts UnregisterFingerprintSuccess when every deletion went through.
 */
internal suspend fun deletePandoraFingerprint(model: UnregisterPandoraFingerprintViewModel) {
    // A failed lookup ends the whole call with NetworkFailure before any fingerprint is touched.
    val pins = model.keypadRepository.getExternalAssociatedPins(model.keypad.id, model.userId)
    if (pins is AuResult.Failure) {
        model.mutableViewState.update {
            ViewModelResult.Failure.forEvent("get pandora fingerprints error", FingerprintErrors.NetworkFailure)
        }
        return
    }
    // The flag starts true, so a user with no Pandora fingerprints still gets the success event. A
    // Ref holder is used so that the same flag can be shared with each action.
    val succeeded = Ref.BooleanRef().apply { element = true }
    // Only pins carrying a Pandora credential are handled; mapNotNull drops all others.
    for (response in (pins as AuResult.Success).value.mapNotNull { it.pandoraExternalCredentialResponse }) {
        // A fingerprint already in DELETING skips the intent step and goes straight to the commit
        // action.
        if (response.state != EntryCodeState.DELETING) {
            val intent = PandoraFingerprintManager(
                model.keypadRepository,
                PandoraFingerExecuteType.DeleteIntentCommit(model.keypad, response.userId, response.xSlot, DeleteType.ONLY_INTENT)
            ).execute()
            // On failure the flag is cleared and the commit for this fingerprint is skipped, but
            // the loop goes on to the next one.
            if (intent is AuResult.Failure) {
                succeeded.element = false
                model.mutableViewState.update {
                    ViewModelResult.Failure.forEvent("update pandora fingerprint to DELETING error", intent.error)
                }
                continue
            }
        }
        DeletePandoraFingerprintAction(model, response, succeeded)()
    }
    // When any step cleared the flag, only its failure events were posted and no success follows.
    if (succeeded.element) {
        model.mutableViewState.update {
            ViewModelResult.Success.forEvent(UnregisterPandoraFingerprintViewModel.ViewState.UnregisterFingerprintSuccess)
        }
    }
}
