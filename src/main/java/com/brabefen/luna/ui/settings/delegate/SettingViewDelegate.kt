/*
 * Callback contract through which setting rows report update triggers and clicks with their
 * position.
 */
package com.brabefen.luna.ui.settings.delegate

import com.brabefen.luna.settings.base.model.SettingModel

interface SettingViewDelegate {
    fun onUpdateTriggered(setting: SettingModel, itemPosition : Int)
    fun onSettingItemClicked(setting: SettingModel, itemPosition : Int)
}
