/*
 * Tells DiffUtil which list models are the same row and whether that row must be rebound.
 */
package com.brabefen.luna.orchestra.util.recycler

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel

/**
 * Implementation of the [DiffUtil.ItemCallback] contract based on identifiers and equality contract
 * on the data.
 */
open class SimpleListItemModelEqualityDiffer<K, V> : DiffUtil.ItemCallback<ListItemModel<K, V>>() {

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(
        oldItem: ListItemModel<K, V>,
        newItem: ListItemModel<K, V>
    ): Boolean {
        // Both data and tags must be equal, so a changed tag alone rebinds the row.
        return oldItem.data == newItem.data && oldItem.tags == newItem.tags
    }

    /**
     * Matching identifiers under different types count as separate rows.
     */
    override fun areItemsTheSame(oldItem: ListItemModel<K, V>, newItem: ListItemModel<K, V>): Boolean =
        oldItem.type == newItem.type && oldItem.identifier == newItem.identifier
}
