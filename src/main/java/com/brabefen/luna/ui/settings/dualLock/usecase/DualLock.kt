/*
 * A lock's link role: primary or secondary, each with its own and its partner's id, or unlinked.
 */
package com.brabefen.luna.ui.settings.dualLock.usecase

sealed class DualLock {
    data class PrimaryLock(val id: String, val linkedId: String) : DualLock()
    data class SecondaryLock(val id: String, val linkedId: String) : DualLock()
    object UnlinkedLock : DualLock()
}
