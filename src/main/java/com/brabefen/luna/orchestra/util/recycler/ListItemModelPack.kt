package com.brabefen.luna.orchestra.util.recycler

import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel

/**
 * Pack containing all required information to create and display models items contained
 * within a recycler view.
 */
data class ListItemModelPack<K, V, VH : RecyclerView.ViewHolder>(
    val items: List<ListItemModel<K, V>>,
    val viewFactory: ViewFactory,
    val viewHolderFactory: ViewHolderFactory<VH>
)
