/*
 * Binds a title row: after the base binding, the setting is cast to DeclaredLayoutResourceSetting,
 * and its title, resolved with the view's context, fills the title text.
 */
package com.brabefen.luna.settings.base.view.viewholder

import android.view.View
import androidx.annotation.LayoutRes
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ViewSettingTitleBinding
import com.brabefen.luna.model.settings.setting.DeclaredLayoutResourceSetting
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.ui.settings.delegate.SettingViewDelegate

class TitleSettingViewHolder(view: View): SettingModelViewHolder(view) {

    companion object {

        @JvmField
        @LayoutRes
        val LAYOUT: Int = R.layout.view_setting_title
    }

    var binding: ViewSettingTitleBinding = ViewSettingTitleBinding.bind(view)

    override fun bind(setting: SettingModel, listener: SettingViewDelegate) {
        super.bind(setting, listener)

        // Only settings of that type may be bound here; any other model makes this cast throw.
        val declaredSetting = setting as DeclaredLayoutResourceSetting
        binding.title.text = declaredSetting.title(view.context)
    }

}
