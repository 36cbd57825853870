/*
 * Choices on an install instruction step: open a link or go on.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

enum class InstallInstructionAction {
    OPEN_LINK,
    NEXT_STEP
}
