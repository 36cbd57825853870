package com.brabefen.luna.orchestra.util.lockchooser.model.adapter

import android.view.View
import com.brabefen.luna.databinding.LockViewHolderLayoutBinding
import com.brabefen.luna.orchestra.util.lockchooser.model.LockStateWrapper

/**
 * ViewHolder for a [Lock] or LockAndKeypad association.
 *
 * Binds the lock name to the [LockViewHolderLayoutBinding.lockName] and the check indicator image to
 * [LockViewHolderLayoutBinding.lockCheckedState]
 *
 * @property itemBinding The view holder binding for the lock view holder layout
 */
internal class LockViewHolder(
        private val itemBinding: LockViewHolderLayoutBinding,
        private val mCallback: OnLockItemClickedListener
) : LockListItemViewHolder<LockStateWrapper>(itemBinding.root), View.OnClickListener
{

    /**
     * Functional interface for when a lock item is clicked
     */
    interface OnLockItemClickedListener
    {
        /**
         * Called when a lock has been clicked
         * @param value The click value
         * @param position The position of the item in the adapter
         */
        fun onLockItemClicked(value: LockStateWrapper, position: Int)
    }


    init
    {
        // The listener is set once per holder, not per bind, and makes the whole row clickable.
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?)
    {
        val adapterPosition = adapterPosition
        // adapterPosition is NO_POSITION (-1) while the holder is detached, removed or waiting for
        // layout. Such clicks are dropped.
        if(adapterPosition > -1)
        {
            mCallback.onLockItemClicked(data, adapterPosition)
        }
    }

    override fun onBind(data: LockStateWrapper)
    {
        itemBinding.lockName.text = data.lock.name
        // INVISIBLE rather than GONE keeps the indicator's space, so the row does not shift when
        // selection changes.
        itemBinding.lockCheckedState.visibility = if(data.isSelected) View.VISIBLE else View.INVISIBLE
    }
}
