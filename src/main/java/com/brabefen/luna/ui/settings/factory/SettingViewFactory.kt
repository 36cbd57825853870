/*
 * Maps settings to layout resource ids and maps those ids back to view holders. viewForSetting
 * returns the layout a DeclaredLayoutResourceSetting carries in its type, and that id is the key
 * createViewHolder expects. Both methods throw IllegalArgumentException for anything they do not
 * recognise. A new setting layout therefore needs an entry in createViewHolder, or building its
 * holder fails at runtime.
 */
package com.brabefen.luna.ui.settings.factory

import android.view.View
import com.brabefen.luna.R
import com.brabefen.luna.model.settings.setting.DeclaredLayoutResourceSetting
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.settings.base.view.viewholder.SectionSeparatorViewHolder
import com.brabefen.luna.settings.base.view.viewholder.SettingModelViewHolder
import com.brabefen.luna.settings.base.view.viewholder.StatusTextWithIconViewHolder
import com.brabefen.luna.settings.base.view.viewholder.TitleSettingViewHolder
import com.brabefen.luna.ui.settings.viewholder.BooleanSettingViewHolder
import com.brabefen.luna.ui.settings.viewholder.FactoryResetSettingViewHolder
import com.brabefen.luna.ui.settings.viewholder.HeaderSettingViewHolder
import com.brabefen.luna.ui.settings.viewholder.ImmutableStringSettingViewHolder
import com.brabefen.luna.ui.settings.viewholder.LambdaSettingViewHolder
import com.brabefen.luna.ui.settings.viewholder.MultiChoiceSettingViewHolder
import com.brabefen.luna.ui.settings.viewholder.MutableStringSettingViewHolder

/**
 * A factory for a [SettingModelViewHolder], chosen by the layout a setting uses.
 */
class SettingViewFactory {
    /**
     * Returns the layout a [SettingModel] should use; only settings that declare their layout are supported.
     */
    fun viewForSetting(setting: SettingModel): Int = when (setting) {
        is DeclaredLayoutResourceSetting -> setting.type
        else -> {
            // Any setting that does not implement DeclaredLayoutResourceSetting fails here at
            // once; there is no default layout to fall back on.
            throw IllegalArgumentException("Should have a setting Type and a layout file for $setting")
        }
    }

    /**
     * Builds the holder for a layout id and passes parent to its constructor. Each of the ten
     * layout ids below maps to exactly one holder class, and any other id throws. For example, the
     * id returned for a setting whose type is R.layout.view_setting_toggle yields a
     * BooleanSettingViewHolder.
     */
    fun createViewHolder(parent: View, layout: Int): SettingModelViewHolder = when (layout) {
        R.layout.view_setting_header -> HeaderSettingViewHolder(parent)
        R.layout.view_setting_title -> TitleSettingViewHolder(parent)
        R.layout.view_setting_toggle -> BooleanSettingViewHolder(parent)
        R.layout.view_setting_immutable_string -> ImmutableStringSettingViewHolder(parent)
        R.layout.view_setting_mutable_string -> MutableStringSettingViewHolder(parent)
        R.layout.view_setting_multichoice -> MultiChoiceSettingViewHolder(parent)
        R.layout.view_setting_status -> StatusTextWithIconViewHolder(parent)
        R.layout.view_setting_lambda -> LambdaSettingViewHolder(parent)
        R.layout.view_setting_section_separator -> SectionSeparatorViewHolder(parent)
        R.layout.view_setting_factory_reset -> FactoryResetSettingViewHolder(parent)
        else -> throw IllegalArgumentException("Should have a setting Type and Viewholder for $layout")
    }
}
