/*
 * Shows a setting as plain header text taken from its title. No listener is attached, so the
 * header reacts to no input, and the cast in bind throws for any setting that is not a
 * DeclaredLayoutResourceSetting.
 */
package com.brabefen.luna.ui.settings.viewholder

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.brabefen.luna.R
import com.brabefen.luna.model.settings.setting.DeclaredLayoutResourceSetting
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.settings.base.view.viewholder.SettingModelViewHolder
import com.brabefen.luna.ui.settings.delegate.SettingViewDelegate

class HeaderSettingViewHolder(view: View) : SettingModelViewHolder(view) {

    companion object {
        @LayoutRes
        const val LAYOUT = R.layout.view_setting_header
    }

    var textView: TextView = view.findViewById(R.id.ag_settings_header_text)

    override fun bind(setting: SettingModel, listener: SettingViewDelegate) {
        super.bind(setting, listener)
        val headerSetting = setting as DeclaredLayoutResourceSetting

        // The title is resolved with the text view's own context, again on every bind.
        textView.text = headerSetting.title(textView.context)
    }
}
