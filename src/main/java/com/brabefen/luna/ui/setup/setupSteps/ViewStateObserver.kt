/*
 * Maps entry code view states onto the Compose integer states that hold string resource ids for
 * the setup screens, so each screen recomposes with the new texts. Only successful
 * SetupPinCodeData states are applied. Any other success value, null included, and any failed
 * result are logged at debug level and leave every state unchanged.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.runtime.MutableIntState
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Modifies Compose state from view state updates.
 *
 * This observer subscribes to the EntryCodeViewModel's LiveData and copies the setup texts
 * of the emitted state into the local Compose state holders. It also takes the house id
 * from the state when the activity has none yet.
 */
class ViewStateObserver(
    private val activity: EntryCodeSetupActivity,
    private val setupTitle: MutableIntState,
    private val codeSuccessTitle: MutableIntState,
    private val setupIntroMessage: MutableIntState,
    private val quitDialogTitle: MutableIntState,
    private val quitDialogContent: MutableIntState,
    private val inputScreenBodyMessage: MutableIntState,
    private val inputScreenHint: MutableIntState,
    private val codeSuccessMessage: MutableIntState,
    private val unknownErrorMessage: MutableIntState
) : (ViewModelResult<out EntryCodeViewModel.ViewState?>) -> Unit {

    override fun invoke(result: ViewModelResult<out EntryCodeViewModel.ViewState?>) {
        result.handleViewState()
    }

    private fun ViewModelResult<out EntryCodeViewModel.ViewState?>.handleViewState() {
        when (this) {
            is ViewModelResult.Success -> {
                // A null value matches no branch of this when and falls to else, so a success
                // carrying no state is ignored.
                when (val data = value) {
                    is EntryCodeViewModel.ViewState.SetupPinCodeData -> {
                        // Each field is a string resource id. For example, the intro screen reads
                        // setupTitle and setupIntroMessage, and the input screen reads
                        // inputScreenBodyMessage and inputScreenHint.
                        setupTitle.intValue = data.setupScreenTitle
                        codeSuccessTitle.intValue = data.codeSuccessScreenTitle
                        setupIntroMessage.intValue = data.setupIntroMessage
                        quitDialogTitle.intValue = data.quitDialogTitle
                        quitDialogContent.intValue = data.quitDialogContent
                        inputScreenBodyMessage.intValue = data.inputScreenBodyMessage
                        inputScreenHint.intValue = data.inputScreenHint
                        codeSuccessMessage.intValue = data.codeSuccessMessage
                        unknownErrorMessage.intValue = data.unknownErrorMessage
                        // Once mHouseId is non-empty, later states never change it. If
                        // data.houseId is itself empty, the id stays empty and the next state gets
                        // another chance to fill it.
                        if (activity.mHouseId.isEmpty()) {
                            activity.mHouseId = data.houseId
                        }
                    }

                    else -> {
                        EntryCodeSetupActivity.LOG.debug("Ignore states")
                    }
                }
            }
            else -> {
                // Failed results are not shown to the user here; all states keep their previous
                // values.
                EntryCodeSetupActivity.LOG.debug("Ignore states")
            }
        }
    }
}
