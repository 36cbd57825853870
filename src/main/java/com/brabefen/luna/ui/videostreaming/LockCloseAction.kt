/*
 * Close handler for the lock action bar sheet: it launches the hide in the given scope, then logs
 * the click at once.
 */
package com.brabefen.luna.ui.videostreaming

import androidx.compose.material.ModalBottomSheetState
import com.brabefen.luna.analytics.videostreaming.VideoStreamingAnalytic
import com.brabefen.luna.analytics.videostreaming.model.EventId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hides the lock action bar sheet and logs the close button click.
 */
internal class LockCloseAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            state.hide()
        }
        // This runs once launch returns, so the event is logged even if the hide is later
        // cancelled.
        VideoStreamingAnalytic.logEventButtonClicked(EventId.VIDEO_STREAMING_LOCK_ACTION_BAR_CLOSE)
    }
}
