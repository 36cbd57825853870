/*
 * Three delete modes, carried as deleteType by DeleteIntentCommit.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint

enum class DeleteType {
    ONLY_INTENT,
    ONLY_COMMIT,
    INTENT_COMMIT
}
