/*
 * Shows a fixed list of house and lock rows in a RecyclerView and keeps at most one lock selected.
 * The constructor copies the given list into items. getItemViewType reads each item's type so
 * onCreateViewHolder can pick a house or lock holder, and onBindViewHolder hands the item to that
 * holder. Lock holders report clicks through onLockItemClicked, which moves the selection flag
 * between LockStateWrapper objects, redraws both rows and then tells Callbacks.
 */
package com.brabefen.luna.orchestra.util.lockchooser.model.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.databinding.HousekeyViewHolderLayoutBinding
import com.brabefen.luna.databinding.LockViewHolderLayoutBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.orchestra.util.lockchooser.model.LockStateWrapper

/**
 * Recycler Adapter for the lock chooser
 * See [LockViewHolder]
 */
internal class LockChooserAdapter(list : List<LockListItem>, private val callbacks: Callbacks) : RecyclerView.Adapter<LockListItemViewHolder<*>>(),
    LockViewHolder.OnLockItemClickedListener
{

    /**
     * Callbacks that we handle in order to communicate back to the lock chooser
     */
    interface Callbacks {
        /**
         * Called anytime a lock is chosen
         * @param lock The lock that was chosen
         */
        fun onLockSelected(lock: Lock)
    }

    // The adapter's own list, so later changes to the caller's list do not change the rows shown.
    private val items = ArrayList<LockListItem>()

    // Index of the selected lock row; NO_POSITION (-1) until the first click.
    private var selectedPosition = RecyclerView.NO_POSITION

    init
    {
        items.ensureCapacity(list.size)
        items.addAll(list)
    }

    override fun getItemCount(): Int
    {
        return items.size
    }

    override fun getItemViewType(position: Int): Int
    {
        val item = items[position]
        return item.type
    }

    override fun onBindViewHolder(holder: LockListItemViewHolder<*>, index: Int)
    {
        // A ClassCastException while binding, such as data that does not match the holder, is
        // rethrown with the holder, index and item in the message.
        try
        {
            val item = items[index]
            holder.bind(item)
        } catch(ex: ClassCastException)
        {
            val item = items[index]
            throw IllegalStateException("Failed to bind to view holder ($holder) at index $index. Tried to bind with data=$item.", ex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): LockListItemViewHolder<*>
    {
        val holder: LockListItemViewHolder<*>

        // Only HOUSE gets a house holder; any other type, LOCK included, gets a lock holder that
        // reports its clicks to this adapter.
        if(LockListItemType.HOUSE == type)
        {
            val binding = HousekeyViewHolderLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            holder = HouseKeyViewHolder(binding)
        } else
        {
            val binding = LockViewHolderLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            holder = LockViewHolder(binding, this)
        }
        return holder
    }

    override fun onLockItemClicked(value: LockStateWrapper, position: Int)
    {
        val item = items[position].data as LockStateWrapper

        // ensure one selected at a time
        val currentPosition = selectedPosition
        // Clicking row 5 while row 2 is selected clears and redraws row 2, then marks and redraws
        // row 5, so only one row shows the check.
        if(currentPosition >= 0)
        {
            val currentItem = items[selectedPosition].data as LockStateWrapper
            currentItem.isSelected = false
            notifyItemChanged(selectedPosition)
        }

        item.isSelected = true
        notifyItemChanged(position)
        selectedPosition = position

        // Callbacks get the lock from the clicked holder's value, after the selection state is
        // updated.
        callbacks.onLockSelected(value.lock)
    }
}
