/*
 * Loads credentials keyed by two labels and writes them into a shared reference of the same type
 * that CredentialsLoader uses.
 */
package com.brabefen.luna.alarms.data

import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import kotlin.jvm.internal.Ref

internal class CredentialsPairLoader(
    private val savedRef: Ref.ObjectRef<CredentialsResponse?>,
    private val repository: AlarmRepositoryImpl,
    private val label: String,
    private val otherLabel: String,
) {
    suspend operator fun invoke() {
        // Argument order matters: label is passed first and otherLabel second.
        savedRef.element = repository.loadCredentials(label, otherLabel)
    }
}
