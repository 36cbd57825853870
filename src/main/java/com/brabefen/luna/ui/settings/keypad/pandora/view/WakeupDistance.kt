/*
 * Three wakeup distances; the wakeup distance screen keeps one selected, starting at CLOSE.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

enum class WakeupDistance
{
    CLOSE, MEDIUM, FAR
}
