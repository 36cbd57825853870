/*
 * Singleton () -> Unit whose invoke returns at once without any effect.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

object NoOpFunction0 : () -> Unit {
    override fun invoke() {
    }
}
