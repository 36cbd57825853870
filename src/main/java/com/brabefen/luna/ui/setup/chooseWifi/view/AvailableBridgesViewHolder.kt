/*
 * Shows one bridge's serial per list row and shows the check image only on the row whose position
 * equals the selected position passed in. Row taps go out through Callbacks with the bridge and
 * the holder's adapter position.
 */
package com.brabefen.luna.ui.setup.chooseWifi.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.databinding.CellChooseBridgeOptionBinding
import com.brabefen.luna.model.Bridge

class AvailableBridgesViewHolder(view: View, private val mCallback: Callbacks) :
    RecyclerView.ViewHolder(view) {

    interface Callbacks {
        fun onItemSelected(bridge: Bridge, position: Int)
    }

    private val rootView: View
    val bridgeSerial: TextView
    val selected: ImageView
    val binding: Unit

    init {
        val cellBinding = CellChooseBridgeOptionBinding.bind(view)
        rootView = cellBinding.root
        bridgeSerial = cellBinding.bridgeSerial
        selected = cellBinding.selected
        binding = Unit
    }

    /**
     * The position must be a valid index into bridges, or the lookup throws. The caller supplies
     * the selected position, so this holder keeps no selection state of its own.
     */
    fun bind(bridges: List<Bridge>, position: Int, mCurrentlySelectedPosition: Int) {
        bridgeSerial.text = bridges[position].serial
        if (position == mCurrentlySelectedPosition) {
            selected.visibility = View.VISIBLE
        } else {
            // This uses GONE on every non-selected row, so a recycled holder that last showed a
            // selected row does not keep its check mark.
            selected.visibility = View.GONE
        }
        rootView.setOnClickListener {
            // The bridge comes from the position given at bind time, while adapterPosition is read
            // when the tap happens.
            mCallback.onItemSelected(bridges[position], adapterPosition)
        }
    }

}
