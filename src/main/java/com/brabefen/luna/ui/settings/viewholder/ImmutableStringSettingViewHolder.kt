/*
 * Shows a setting as a read-only row of title and value. No click handler is set, so the value
 * cannot change from this row.
 */
package com.brabefen.luna.ui.settings.viewholder

import android.view.View
import androidx.annotation.LayoutRes
import com.brabefen.luna.R
import com.brabefen.luna.commons.widgets.RippleTitleValueView
import com.brabefen.luna.model.settings.setting.DeclaredLayoutResourceSetting
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.settings.base.view.viewholder.SettingModelViewHolder
import com.brabefen.luna.ui.settings.delegate.SettingViewDelegate

class ImmutableStringSettingViewHolder(view: View) : SettingModelViewHolder(view) {

    companion object {
        @LayoutRes
        const val LAYOUT = R.layout.view_setting_immutable_string
    }

    var rippleTitleValueView: RippleTitleValueView = view.findViewById(R.id.ag_settings_immutable_string)

    override fun bind(setting: SettingModel, listener: SettingViewDelegate) {
        super.bind(setting, listener)
        // The cast throws for any setting that is not a DeclaredLayoutResourceSetting.
        val immutableStringSetting = setting as DeclaredLayoutResourceSetting

        rippleTitleValueView.setTitle(immutableStringSetting.title(rippleTitleValueView.context))
        // The string template turns any value into text, so a null value shows as the word null
        // and other types show their toString result.
        rippleTitleValueView.setValue("${setting.value}")
    }
}
