/*
 * Lists the phases of the stream connection; only Ended and Error carry data, namely whether to
 * finish the activity and an error message.
 */
package com.brabefen.luna.cameras.livestream

sealed class LiveStreamState {
    object Connected : LiveStreamState()
    object Connecting : LiveStreamState()
    object Ending : LiveStreamState()
    object WakingUp : LiveStreamState()
    object Reconnecting : LiveStreamState()
    data class Ended(val shouldFinishActivity: Boolean = false) : LiveStreamState()
    data class Error(val message: String) : LiveStreamState()
}
