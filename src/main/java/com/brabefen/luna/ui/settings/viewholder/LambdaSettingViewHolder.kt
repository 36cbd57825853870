/*
 * Shows a setting as a text line labelled with its title, which needs the setting to be a
 * DeclaredLayoutResourceSetting or the cast throws. The click handler is set again on every bind
 * and hands the tapped view to the inherited onClick, so this holder itself decides nothing about
 * what a tap does.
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

class LambdaSettingViewHolder(view: View) : SettingModelViewHolder(view) {

    companion object {
        @LayoutRes
        const val LAYOUT = R.layout.view_setting_lambda
    }

    var textView: TextView = view.findViewById(R.id.ag_setting_lambda)

    override fun bind(setting: SettingModel, listener: SettingViewDelegate) {
        super.bind(setting, listener)
        val lambdaSetting = setting as DeclaredLayoutResourceSetting

        textView.text = lambdaSetting.title(view.context)
        // The click goes through the base holder to the delegate
        textView.setOnClickListener {
            onClick(it)
        }
    }
}
