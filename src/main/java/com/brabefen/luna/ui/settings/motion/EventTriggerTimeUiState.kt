/*
 * Models the event trigger time screen as loading, failed loading, or a normal state that holds
 * the selected status together with the progress of saving it.
 */
package com.brabefen.luna.ui.settings.motion

sealed interface EventTriggerTimeUiState {

    data object Loading : EventTriggerTimeUiState

    data object LoadFailed : EventTriggerTimeUiState

    /**
     * The default status is the second entry of EventTriggerTimeViewModel.EVENT_TRIGGER_TIME_LIST.
     */
    data class Normal(
        val currentEventTriggerStatus: EventTriggerStatus =
            EventTriggerTimeViewModel.EVENT_TRIGGER_TIME_LIST[1],
        val saveState: SaveState = SaveState.None
    ) : EventTriggerTimeUiState {

        /**
         * Save progress is kept apart from the selected status, so the selection stays shown while
         * saving.
         */
        sealed interface SaveState {
            data object None : SaveState

            data object Saving : SaveState

            data object Success : SaveState

            data object Failed : SaveState
        }
    }
}
