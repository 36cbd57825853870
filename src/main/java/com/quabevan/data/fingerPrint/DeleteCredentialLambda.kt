/*
 * Chooses the next step of a credential deletion from the current state: get the lock's
 * credentials by address, delete the loaded intent, clear the keycode, then commit the deletion.
 * Each success state carries the credential the next call uses. Any other state returns
 * holder.currentCredential.
 */
package com.quabevan.data.fingerPrint

import com.quabevan.model.credentials.Credential
import com.quabevan.network.AuResult

suspend fun deleteCredential(
    stage: Register400FingerPrintManager.FingerPrintRegistrationState,
    holder: Register400FingerPrintManager,
    address: String
): AuResult<Credential> = when (stage) {
    is Register400FingerPrintManager.FingerPrintRegistrationState.InitFingerPrintRegistration -> holder.getCredentialsForLock(address)
    is Register400FingerPrintManager.FingerPrintRegistrationState.GetLoadedIntentForDeletionSuccess -> {
        // Saved so that the else branch can return this credential later. If nothing was saved
        // before that branch runs, !! throws.
        holder.currentCredential = stage.credential
        holder.deleteIntentForFingerPrint(stage.credential)
    }
    is Register400FingerPrintManager.FingerPrintRegistrationState.DeleteLoadIntentSuccess -> {
        holder.clearKeycodeForDelete(stage.credential)
    }
    is Register400FingerPrintManager.FingerPrintRegistrationState.CmdKeycodeClearSuccess -> {
        holder.deleteCommitForFingerPrint(stage.credential)
    }
    else -> AuResult.Success(holder.currentCredential!!)
}
