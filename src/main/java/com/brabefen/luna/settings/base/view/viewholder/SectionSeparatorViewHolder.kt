/*
 * Supplies the view holder for section separator rows, which adds only a layout id and inherits
 * binding and click handling.
 */
package com.brabefen.luna.settings.base.view.viewholder

import android.view.View
import androidx.annotation.LayoutRes
import com.brabefen.luna.R

class SectionSeparatorViewHolder(view: View) : SettingModelViewHolder(view) {

    companion object {
        @JvmField
        @LayoutRes
        val LAYOUT: Int = R.layout.view_setting_section_separator
    }

}
