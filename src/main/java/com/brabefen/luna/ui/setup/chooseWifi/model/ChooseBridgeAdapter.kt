/*
 * Shows a list of bridges in a RecyclerView and tracks which row the user picked. Each row's
 * holder calls back into this adapter when selected. The adapter then stores that position, passes
 * the chosen bridge to the listener given at construction, and rebinds every row so each sees the
 * new selected position.
 */
package com.brabefen.luna.ui.setup.chooseWifi.model

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.ui.setup.chooseWifi.view.AvailableBridgesViewHolder

class ChooseBridgeAdapter(val chooseExistBridgeListener: ChooseExistBridgeListener) :
    RecyclerView.Adapter<AvailableBridgesViewHolder>(), AvailableBridgesViewHolder.Callbacks {

    var bridges: List<Bridge> = emptyList()
    /**
     * -1 means no row has been picked yet. It is not reset by updateSettingList, so a stored index
     * can outlive the list it came from.
     */
    private var selectedPosition: Int = -1

    override fun onBindViewHolder(holder: AvailableBridgesViewHolder, position: Int) {
        holder.bind(bridges, position, selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailableBridgesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_choose_bridge_option, parent, false)
        return AvailableBridgesViewHolder(view, this)
    }

    override fun getItemCount(): Int {
        return bridges.size
    }

    override fun onItemSelected(bridge: Bridge, position: Int) {
        selectedPosition = position
        chooseExistBridgeListener.onItemClicked(bridge)
        notifyDataSetChanged()
    }

    fun updateSettingList(bridges: List<Bridge>) {
        this.bridges = bridges
        notifyDataSetChanged()
    }
}
