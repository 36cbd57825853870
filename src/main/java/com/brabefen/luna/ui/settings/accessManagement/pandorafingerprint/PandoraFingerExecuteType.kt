package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint

import com.brabefen.luna.model.Keypad

/**
 * Sealed, so a when over these types is exhaustive.
 */
sealed class PandoraFingerExecuteType {

    data class LoadIntentCommit(val keypad: Keypad, val otherUserId: String, val xSlot: Int) : PandoraFingerExecuteType()

    data class DeleteIntentCommit(val keypad: Keypad, val otherUserId: String, val xSlot: Int, val deleteType: DeleteType) : PandoraFingerExecuteType()

}
