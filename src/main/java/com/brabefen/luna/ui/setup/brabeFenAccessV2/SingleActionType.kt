/*
 * Single action choices, each with a visibility flag; every entry except NONE marks its action
 * visible, SETUP_ACCOUNT_DISABLED included.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2

enum class SingleActionType(val isActionVisible: Boolean) {
    NONE(false),
    SETUP_ACCOUNT(true),
    SETUP_ACCOUNT_DISABLED(true),
    MANAGE_ACCOUNT(true),
    MANAGE_ACCOUNT_TOKENIZED(true),
    MANAGE_ACCOUNT_THROUGH_INSTALLED_APP(true),
    MANAGE_ACCOUNT_BY_DOWNLOADING_APP(true),
    LINK_APP(true)
}
