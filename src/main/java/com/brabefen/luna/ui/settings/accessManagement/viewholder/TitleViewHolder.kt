/*
 * Binds a section header row: the header item's device name goes into the header text, and the
 * row's clickable flag follows the item. Views come from the generated binding of LAYOUT in init,
 * and no click listener is attached here.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewholder

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemSectionHeaderBinding
import com.brabefen.luna.ui.settings.accessManagement.model.DeviceTitleItem

class TitleViewHolder(
    view: View
) : AccessControlViewHolder(view) {

  private val headerText: TextView
  private val rootView: View
  val binding: Unit

  init {
    val viewBinding = Gmv2ItemSectionHeaderBinding.bind(view)
    headerText = viewBinding.acmHeaderText
    rootView = viewBinding.root
    binding = Unit
  }

  companion object {
    @JvmField
    @LayoutRes val LAYOUT = R.layout.gmv2_item_section_header
  }

  fun bind(item: DeviceTitleItem) {
    headerText.text = item.deviceName
    rootView.run { isClickable = item.isClickable() }
  }
}
