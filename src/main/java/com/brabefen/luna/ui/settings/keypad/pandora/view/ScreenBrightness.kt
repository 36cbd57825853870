/*
 * Three screen brightness levels, declared from highest to lowest.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

enum class ScreenBrightness
{
    HIGH, MEDIUM, LOW
}
