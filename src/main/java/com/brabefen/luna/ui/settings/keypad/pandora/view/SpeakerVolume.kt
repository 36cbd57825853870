/*
 * Four speaker volume levels, from highest to lowest, followed by OFF.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

enum class SpeakerVolume
{
    HIGH, MEDIUM, LOW, OFF
}
