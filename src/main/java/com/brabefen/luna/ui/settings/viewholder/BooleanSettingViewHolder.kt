/*
 * Shows a setting as a switch labelled with the setting's title and checked according to its
 * Boolean value. Binding fills the switch, and each user toggle writes the new state into the
 * bound setting and reports it to the delegate with the holder's adapter position.
 */
package com.brabefen.luna.ui.settings.viewholder

import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import androidx.annotation.LayoutRes
import com.brabefen.luna.R
import com.brabefen.luna.model.settings.setting.DeclaredLayoutResourceSetting
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.settings.base.view.viewholder.SettingModelViewHolder
import com.brabefen.luna.ui.settings.delegate.SettingViewDelegate

class BooleanSettingViewHolder(view: View) : SettingModelViewHolder(view), CompoundButton.OnCheckedChangeListener {

    companion object {
        @LayoutRes
        const val LAYOUT = R.layout.view_setting_toggle
    }

    private var toggle = view.findViewById<Switch>(R.id.ag_settings_toggle)

    override fun bind(setting: SettingModel, listener: SettingViewDelegate) {
        super.bind(setting, listener)
        val toggleSetting = setting as DeclaredLayoutResourceSetting

        // The listener is detached first so that setting isChecked below does not fire
        // onCheckedChanged and report a change the user never made.
        toggle.setOnCheckedChangeListener(null)
        toggle.text = toggleSetting.title(toggle.context)
        toggle.isChecked = setting.value as Boolean
        toggle.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        mSetting.value = isChecked
        mSettingViewDelegate.onUpdateTriggered(mSetting, adapterPosition)
    }
}
