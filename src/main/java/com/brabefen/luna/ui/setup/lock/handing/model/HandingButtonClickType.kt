/*
 * Enumerates the four button click kinds of the lock handing screens.
 */
package com.brabefen.luna.ui.setup.lock.handing.model

enum class HandingButtonClickType {
    CONTINUE,
    TRY_AGAIN,
    GET_HELP,
    SKIP_FOR_NOW
}
