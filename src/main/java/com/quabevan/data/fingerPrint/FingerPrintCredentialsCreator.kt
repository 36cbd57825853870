package com.quabevan.data.fingerPrint

import com.quabevan.model.credentials.Credential
import com.quabevan.network.AuResult

/**
 * The server's side of a fingerprint credential's life: created for the lock, then its load and
 * delete each announced (intent) and confirmed (commit) around the lock's own steps.
 */
interface FingerPrintCredentialsCreator {
    suspend fun generateCredentialForLock(lockID: String): AuResult<Credential>

    suspend fun loadIntentForFingerPrint(credential: Credential): AuResult<Credential>

    suspend fun loadCommitForFingerPrint(credential: Credential): AuResult<Credential>

    suspend fun deleteIntentForFingerPrint(credential: Credential): AuResult<Credential>

    suspend fun deleteCommitForFingerPrint(credential: Credential): AuResult<Credential>
}
