/*
 * Feeds a RecyclerView a mixed list of access-control rows: settings links, section headers and
 * user info. Each row's class picks a layout resource id, and that id is also the view type.
 * onCreateViewHolder inflates that id directly and builds the matching holder, and
 * onBindViewHolder casts the holder and item back by the same id. Only the settings-row holder is
 * given the listener. updateSettingList swaps in a whole new list and redraws every row.
 */
package com.brabefen.luna.ui.settings.accessManagement

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlBaseItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem
import com.brabefen.luna.ui.settings.accessManagement.model.DeviceTitleItem
import com.brabefen.luna.ui.settings.accessManagement.model.UserDetailItem
import com.brabefen.luna.ui.settings.accessManagement.viewholder.AccessControlItemViewHolder
import com.brabefen.luna.ui.settings.accessManagement.viewholder.AccessControlViewHolder
import com.brabefen.luna.ui.settings.accessManagement.viewholder.TitleViewHolder
import com.brabefen.luna.ui.settings.accessManagement.viewholder.UserInfoViewHolder

class AccessControlAdapter(
    private val listener: AccessControlListener
): RecyclerView.Adapter<AccessControlViewHolder>() {

    /**
     * Public and settable, so assigning it directly skips the redraw that updateSettingList
     * triggers.
     */
    var items = listOf<AccessControlBaseItem>()

    override fun getItemCount(): Int = items.size

    // The layout resource id of each item doubles as its view type.
    override fun getItemViewType(position: Int): Int {
        // Any item outside the three known subclasses throws here, before a holder is created or
        // bound.
        return when(items[position]) {
            is AccessControlSettingsItem -> R.layout.gmv2_item_title_value_link
            is DeviceTitleItem -> R.layout.gmv2_item_section_header
            is UserDetailItem -> R.layout.gmv2_item_user_info
            else -> throw IllegalStateException("NOT a good state")
        }
    }

    fun updateSettingList(list: List<AccessControlBaseItem>) {
        items = list

        // Without diffing, every visible row rebinds, even when the new list equals the old one.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AccessControlViewHolder, position: Int) {
        when(getItemViewType(position)) {
            // These casts depend on onCreateViewHolder having built the holder for this same view
            // type. A mismatched pairing would throw ClassCastException.
            R.layout.gmv2_item_title_value_link -> (holder as AccessControlItemViewHolder).bind(items[position] as AccessControlSettingsItem)
            R.layout.gmv2_item_user_info -> (holder as UserInfoViewHolder).bind(items[position] as UserDetailItem)
            R.layout.gmv2_item_section_header -> (holder as TitleViewHolder).bind((items[position] as DeviceTitleItem))
            else -> {throw IllegalArgumentException("Viewholder not supported.")}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccessControlViewHolder {
        // viewType is a layout id from getItemViewType, so it can be inflated as is. Passing
        // attachToRoot false leaves attaching to the RecyclerView.
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return when(viewType) {
            R.layout.gmv2_item_title_value_link -> AccessControlItemViewHolder(itemView, listener)
            R.layout.gmv2_item_user_info -> UserInfoViewHolder(itemView)
            R.layout.gmv2_item_section_header -> TitleViewHolder(itemView)
            else -> { throw IllegalArgumentException("Does not have layout and viewholder") }
        }
    }
}
