/*
 * Three mode values; ModeSettingsFragment takes one as a navigation argument.
 */
package com.brabefen.luna.alarms.security_areas

enum class ModeSettings { AWAY, HOME, NONE }
