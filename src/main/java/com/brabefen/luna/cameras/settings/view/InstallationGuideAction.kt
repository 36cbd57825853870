package com.brabefen.luna.cameras.settings.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * Holds the MutableState rather than a Doorbell, so the handler reads whichever doorbell is
 * current at click time.
 */
internal class InstallationGuideAction(
    private val doorbellState: MutableState<Doorbell>,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        onInstallationGuideClicked()
    }

    fun onInstallationGuideClicked() {
        onInstallationGuideClicked(doorbellState, context)
    }
}
