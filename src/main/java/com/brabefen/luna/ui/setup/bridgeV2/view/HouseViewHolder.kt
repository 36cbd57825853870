/*
 * Row holder that shows a house name as a title cell in the lock selection list, inflated from
 * LAYOUT.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.brabefen.luna.R
import com.brabefen.luna.databinding.CellBridgeSetupHouseTitleBinding

class HouseViewHolder(view: View): BridgeSetupChooseLockViewHolder(view) {

    val root: View

    val binding: Unit

    init {
        root = CellBridgeSetupHouseTitleBinding.bind(view).root
        binding = Unit
    }

    companion object {
        @LayoutRes
        const val LAYOUT = R.layout.cell_bridge_setup_house_title
    }

    /**
     * The cast throws ClassCastException if the held view is not a TextView.
     */
    fun bind(houseName: String) {
        (view as TextView).text = houseName
    }
}
