/*
 * Pairs each button configuration choice with string resources for its title and its instructions.
 */
package com.brabefen.luna.alarms.devices

import androidx.annotation.StringRes
import com.brabefen.luna.R

enum class ButtonConfigType(
    @StringRes val typeTitle: Int,
    @StringRes val typeDescription: Int
) {
    PANIC_BUTTON(R.string.panic_button_title, R.string.panic_button_instructions),
    DOORBELL_BUTTON(R.string.doorbell_button_title, R.string.doorbell_button_instructions)
}
