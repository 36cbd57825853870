/*
 * Shows a blocking alert when the house view model reports that auto unlock was turned off. Each
 * emitted state goes to handleAutoUnlockState, which builds the dialog once, stores it in the
 * activity's secondaryDialog field, and then shows it unless it is already visible. Pressing OK
 * clears the disabled flag. When the state asks for it, pressing OK also saves the current time as
 * the interruption prompt timestamp.
 */
package com.brabefen.luna.ui.main.house

import com.brabefen.luna.R
import com.brabefen.luna.autounlock.AuAux
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.ui.main.house.HouseViewModel.AutoUnlockViewState
import com.afollestad.materialdialogs.MaterialDialog

import kotlinx.coroutines.flow.FlowCollector

internal class HouseActivityAutoUnlockCollector(
    private val activity: HouseActivity
) : FlowCollector<AutoUnlockViewState> {
    override suspend fun emit(value: AutoUnlockViewState) {
        return handleAutoUnlockState(value)
    }

    private fun handleAutoUnlockState(autoUnlockState: AutoUnlockViewState) {
        when (autoUnlockState) {
            is AutoUnlockViewState.AutoUnlockDisabled -> {
                val autoUnlockDisabledContent = autoUnlockState.content
                val autoUnlockDisabledTitle = autoUnlockState.title
                // The dialog is built only when none is stored. A later state therefore reuses the
                // earlier dialog, with the title, content and shouldRecordTime taken from the
                // first state.
                if (activity.secondaryDialog == null) {
                    activity.secondaryDialog = MaterialDialog.Builder(activity).content(
                        autoUnlockDisabledContent
                    ).title(autoUnlockDisabledTitle)
                        .positiveText(R.string.all_ok).cancelable(false).onPositive { _, _ ->
                            AuAux.setAutoDisabledFlag(activity, null)
                            if ((autoUnlockState as AutoUnlockViewState.AutoUnlockDisabled).shouldRecordTime) {
                                Prefs.setInterruptionAutoUnlockPromptTimestamp(
                                    System.currentTimeMillis()
                                )
                            }
                        }.build()
                }
                // Calling show again on a dialog already on screen is skipped.
                if (activity.secondaryDialog?.isShowing != true) {
                    activity.secondaryDialog?.show()
                }
            }
        }
    }
}
