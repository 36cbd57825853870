package com.brabefen.luna.ui.videostreaming

/**
 * Represent the index of menu items.
 */
enum class MenuIndex(val index: Int) {
    /**
     * Indexes are explicit and contiguous from 0, matching declaration order.
     */
    MENU_UNLOCK(0),
    MENU_MIC_PHONE(1),
    MENU_VOICE_CHANGER(2),
    MENU_QUICK_REPLY(3)
}
