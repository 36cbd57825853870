/*
 * Loads a single credential for one label and stores it in a shared reference, where the caller
 * can read it after the call returns.
 */
package com.brabefen.luna.alarms.data

import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import kotlin.jvm.internal.Ref

internal class CredentialsLoader(
    private val savedRef: Ref.ObjectRef<CredentialsResponse?>,
    private val repository: AlarmRepositoryImpl,
    private val label: String,
) {
    suspend operator fun invoke() {
        // Uses the single-label repository call, unlike CredentialsPairLoader, which passes two
        // labels.
        savedRef.element = repository.loadCredential(label)
    }
}
