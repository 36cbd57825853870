/*
 * Shows a RecyclerView list that mixes house title rows and lock rows, and keeps at most one lock
 * row selected. Layout resource IDs double as view types: getItemViewType maps each item to its
 * layout, onCreateViewHolder inflates that layout and picks the holder, and onBindViewHolder binds
 * by the same ID. Lock rows send taps back through onItemSelected, which clears the old selection,
 * marks the new row and passes the item on to the listener. updateSettingList swaps in the whole
 * list at once.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.ui.setup.bridgeV2.view.AvailableLocksViewHolder
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupChooseLockViewHolder
import com.brabefen.luna.ui.setup.bridgeV2.view.HouseViewHolder
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BridgeSetupChooseLockAdapter(private val listener: BridgeSetupChooseLockListener) :
    RecyclerView.Adapter<BridgeSetupChooseLockViewHolder>(), AvailableLocksViewHolder.Callbacks {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(BridgeSetupChooseLockAdapter::class.simpleName)
    }

    private var items: List<BridgeSetupChooseLockBaseItem> = emptyList()
    /**
     * -1 means no lock has been picked yet; otherwise it holds the adapter position of the last
     * picked row.
     */
    private var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    /**
     * The layout ID returned here is also the viewType handed to onCreateViewHolder, so every item
     * type needs a matching branch in all three methods; any other type throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is HouseTitleItem -> R.layout.cell_bridge_setup_house_title
            is AvailableLocksItem -> R.layout.cell_bridge_setup_choose_lock
            else -> throw IllegalStateException("NOT a good state")
        }
    }

    /**
     * The loop clears the flags only if a previous pick exists, so the first tap clears nothing.
     * For example, tapping row 3 after row 1 unselects all lock rows, redraws row 1, marks and
     * redraws row 3, and then stores 3.
     */
    override fun onItemSelected(item: AvailableLocksItem, position: Int) {
        items.forEach {
            when (it) {
                is HouseTitleItem -> LOG.debug("house title selected, do nothing")
                is AvailableLocksItem -> {
                    // unselect this item when a selection already exists
                    if (selectedPosition >= 0) {
                        (it as AvailableLocksItem).selected = false
                    }
                }
            }
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition)
        }
        item.selected = true
        notifyItemChanged(position)
        selectedPosition = position
        listener.onItemClicked(item)
    }

    /**
     * Replaces the list as a whole and redraws every row, so no per-item change animations run.
     */
    fun updateSettingList(list: List<BridgeSetupChooseLockBaseItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BridgeSetupChooseLockViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.cell_bridge_setup_choose_lock -> {
                (holder as AvailableLocksViewHolder).bind(items[position] as AvailableLocksItem)
            }
            R.layout.cell_bridge_setup_house_title -> {
                (holder as HouseViewHolder).bind(houseName = (items[position] as HouseTitleItem).houseName)
            }
            else -> {
                throw IllegalArgumentException("Viewholder not supported.")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BridgeSetupChooseLockViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; passing the parent
        // still applies the layout's params.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            // Passes the adapter as the holder's callbacks, which sends taps to onItemSelected.
            R.layout.cell_bridge_setup_choose_lock -> AvailableLocksViewHolder(view, this)
            R.layout.cell_bridge_setup_house_title -> HouseViewHolder(view)
            else -> throw IllegalArgumentException("Does not have layout and viewholder")
        }
    }
}
