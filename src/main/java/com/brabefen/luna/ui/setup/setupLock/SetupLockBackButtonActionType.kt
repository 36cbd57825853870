/*
 * Lists the two kinds of back-button action for lock setup.
 */
package com.brabefen.luna.ui.setup.setupLock

enum class SetupLockBackButtonActionType {
    BACK_BUTTON_ACTION_FRICTIONLESS,
    BACK_BUTTON_ACTION_EXIT_SETUP
}
