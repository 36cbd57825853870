/*
 * Shows a status row made of an icon and a text, both taken from the setting's value, which must
 * be a Pair. Each half may be a ready object or a resource id. Anything else is logged and its
 * view made invisible.
 */
package com.brabefen.luna.settings.base.view.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.LayoutRes
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ViewSettingStatusBinding
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.ui.settings.delegate.SettingViewDelegate
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Locale

class StatusTextWithIconViewHolder(view: View) : SettingModelViewHolder(view) {

    companion object {
        @JvmField
        @LayoutRes
        val LAYOUT: Int = R.layout.view_setting_status

        @JvmField
        val LOG: Logger = LoggerFactory.getLogger(StatusTextWithIconViewHolder::class.java)
    }

    val binding: ViewSettingStatusBinding = ViewSettingStatusBinding.bind(view)

    override fun bind(setting: SettingModel, listener: SettingViewDelegate) {
        super.bind(setting, listener)
        // A value other than a Pair makes this cast throw.
        val status = setting.value as Pair<*, *>
        val icon = status.first
        if (icon is Drawable) {
            binding.statusIcon.background = icon
            binding.statusIcon.visibility = View.VISIBLE
        } else if (icon is Int) {
            binding.statusIcon.background = view.context.getDrawable(icon)
            binding.statusIcon.visibility = View.VISIBLE
        } else {
            LOG.error(String.format(Locale.US, "%s is not an acceptable icon resource", icon))
            binding.statusIcon.visibility = View.INVISIBLE
        }

        val text = status.second
        if (text is CharSequence) {
            binding.statusText.text = text
            binding.statusText.visibility = View.VISIBLE
        } else if (text is Int) {
            binding.statusText.text = view.context.getText(text)
            binding.statusText.visibility = View.VISIBLE
        } else {
            LOG.error(String.format(Locale.US, "%s is not an acceptable text resource", text))
            // Invisible rather than gone, so the text's space stays reserved.
            binding.statusText.visibility = View.INVISIBLE
        }
    }


}
