package com.brabefen.luna.orchestra.util.lockchooser.model.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.utils.Bindable

/**
 * Base ViewHolder class for the recycler adapter
 *
 * @param T The data held by the view holder
 */
abstract class LockListItemViewHolder<T>(
        itemView: View
) : RecyclerView.ViewHolder(itemView), Bindable<LockListItem>
{

    private lateinit var mCurrentLockListItem: LockListItem

    /**
     * Reading data before the first bind throws UninitializedPropertyAccessException. The cast is
     * unchecked, so a wrong type fails only where the subclass uses T.
     */
    val data: T
        get() = mCurrentLockListItem.data as T

    override fun bind(value: LockListItem)
    {
        mCurrentLockListItem = value
        onBind(value.data as T)
    }

    abstract fun onBind(data: T)
}
