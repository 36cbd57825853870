/*
 * Negative action choices: only UNLINK_APP makes its action visible, and NONE hides it.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2

enum class NegativeActionType(val isActionVisible: Boolean) {
    NONE(false),
    UNLINK_APP(true)
}
