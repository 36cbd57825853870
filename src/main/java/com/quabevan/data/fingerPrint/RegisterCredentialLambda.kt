/*
 * Maps each registration state to the next suspend call on the holder. The steps run in this
 * order: generate a credential for the lock address, load its intent, clear the keycode, set the
 * keycode, set its schedule, commit the keycode, then commit the load. Each success state carries
 * the credential that the next step acts on, and states not listed return the saved credential.
 */
package com.quabevan.data.fingerPrint

import com.quabevan.model.credentials.Credential
import com.quabevan.network.AuResult

suspend fun registerCredential(
    stage: Register400FingerPrintManager.FingerPrintRegistrationState,
    holder: Register400FingerPrintManager,
    address: String
): AuResult<Credential> = when (stage) {
    is Register400FingerPrintManager.FingerPrintRegistrationState.InitFingerPrintRegistration -> {
        holder.generateCredentialForLock(address)
    }
    is Register400FingerPrintManager.FingerPrintRegistrationState.GenerateCredentialSuccess -> {
        holder.loadIntentForFingerPrint(stage.credential)
    }
    is Register400FingerPrintManager.FingerPrintRegistrationState.CredentialLoadIntentSuccess -> {
        holder.clearKeycodeForRegister(stage.credential)
    }
    is Register400FingerPrintManager.FingerPrintRegistrationState.CmdKeycodeClearSuccess -> {
        holder.setKeycode(stage.credential)
    }
    is Register400FingerPrintManager.FingerPrintRegistrationState.CmdKeycodeSetSuccess -> {
        holder.setKeycodeSchedule(stage.credential)
    }
    is Register400FingerPrintManager.FingerPrintRegistrationState.CmdKeycodeSetScheduleSuccess -> {
        holder.commitKeycode(stage.credential)
    }
    is Register400FingerPrintManager.FingerPrintRegistrationState.CmdKeycodeCommitSuccess -> {
        // Saved before the last call so that any later state reaching else returns this
        // credential. If no credential was ever saved, the !! in else throws instead.
        holder.currentCredential = stage.credential
        holder.loadCommitForFingerPrint(stage.credential)
    }
    else -> AuResult.Success(holder.currentCredential!!)
}
