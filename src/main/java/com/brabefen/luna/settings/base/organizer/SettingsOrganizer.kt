/*
 * Contract for arranging a list of setting models, and for exposing a map from string keys to Int
 * values.
 */
package com.brabefen.luna.settings.base.organizer

import com.brabefen.luna.settings.base.model.SettingModel

interface SettingsOrganizer {

    val settingsMap: Map<String, Int>

    fun organize(
        settings: List<SettingModel>
    )
}
