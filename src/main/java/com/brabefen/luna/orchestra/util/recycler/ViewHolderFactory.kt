package com.brabefen.luna.orchestra.util.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Contract for creating [RecyclerView.ViewHolder] instances
 */
interface ViewHolderFactory<VH : RecyclerView.ViewHolder> {

    /**
     * Creates the [RecyclerView.ViewHolder] hosting the provided [View].
     *
     * @param itemView [View] to host.
     *
     * @return the [RecyclerView.ViewHolder] containing the [View] for the given type.
     */
    fun createViewHolder(
        type: Int,
        itemView: View
    ): VH?
}
