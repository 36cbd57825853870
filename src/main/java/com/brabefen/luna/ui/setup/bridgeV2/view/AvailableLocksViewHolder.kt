/*
 * Shows one lock choice as a radio-button row in the bridge setup list. Clicking the row flips the
 * item's selected flag and reports the item and its adapter position to the callback. The radio
 * button is set only in bind, so it shows the new flag once the row is bound again.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view

import android.view.View
import android.widget.RadioButton
import androidx.annotation.LayoutRes
import com.brabefen.luna.R
import com.brabefen.luna.databinding.CellBridgeSetupChooseLockBinding
import com.brabefen.luna.ui.setup.bridgeV2.model.AvailableLocksItem

class AvailableLocksViewHolder(
        view: View,
        private val mCallback: Callbacks
) : BridgeSetupChooseLockViewHolder(view) {

    companion object {
        @LayoutRes
        const val LAYOUT: Int = R.layout.cell_bridge_setup_choose_lock
    }

    interface Callbacks {
        fun onItemSelected(item: AvailableLocksItem, position: Int)
    }

    private val root: View
    private val radioButton: RadioButton
    val binding: Unit

    init {
        val viewBinding = CellBridgeSetupChooseLockBinding.bind(view)
        root = viewBinding.root
        radioButton = viewBinding.bridgeAvailableLockRadiobutton
        binding = Unit
    }

    fun bind(item: AvailableLocksItem) {
        radioButton.text = item.lockName
        if (item.selected) {
            radioButton.isChecked = true
        }
        else {
            radioButton.isChecked = false
        }
        // Each bind replaces the previous listener, so a recycled row acts only on the item it was
        // last bound to.
        root.setOnClickListener {
            if (item.selected) {
                item.selected = false
            }
            else {
                item.selected = true
            }
            // adapterPosition is read when the click happens, not when the row was bound.
            mCallback.onItemSelected(item, adapterPosition)
        }
    }
}
