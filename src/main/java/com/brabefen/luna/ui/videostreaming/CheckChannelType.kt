/*
 * Channel kinds, living or voice, each mapped to an integer code.
 */
package com.brabefen.luna.ui.videostreaming

enum class CheckChannelType(val type: Int) {
    LIVING(0),
    VOICE(1)
}
