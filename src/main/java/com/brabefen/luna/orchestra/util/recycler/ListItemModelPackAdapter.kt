package com.brabefen.luna.orchestra.util.recycler

import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.utils.Bindable

/**
 * Adapter implementation making use of a [ListItemModelPack] as per the provided [ListAdapter]
 * contract.
 */
class ListItemModelPackAdapter<K, V, VH>(
    private val callbacks: ListItemPackAdapterCallbacks<K, V>,
    diffCallback: DiffUtil.ItemCallback<ListItemModel<K, V>> =
        SimpleListItemModelEqualityDiffer()
) : ListAdapter<ListItemModel<K, V>, VH>(diffCallback), OnUserActionListener<K>
        where VH : BaseListItemModelViewHolder<K, V>, VH : Bindable<ListItemModel<K, V>> {

    /**
     * Receives each user action together with the model item found at the reported position.
     */
    interface ListItemPackAdapterCallbacks<K, V> {
        fun onListItemAction(item: ListItemModel<K, V>, userAction: UserAction<K>)
    }

    /**
     * Null until setListItemModelPack is called, and onCreateViewHolder throws meanwhile. Rows are
     * read from the list ListAdapter shows, which follows the pack once its diff is applied.
     */
    private var listItemModelPack: ListItemModelPack<K, V, VH>? = null

    /**
     * Ensures there is a pack, return it if there is one, or throws otherwise
     */
    internal fun requireListItemModelPack(): ListItemModelPack<K, V, VH> =
        listItemModelPack ?: throw IllegalStateException(
            "The ListItemModelPack"
        )

    override fun getItemCount(): Int = currentList.size

    /**
     * The view type comes from the model. onCreateViewHolder passes that same value to both the
     * view factory and the view holder factory.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onUserAction(position: Int, action: UserAction<out K>) {
        callbacks.onListItemAction(getItem(position), action)
    }

    @MainThread
    fun setListItemModelPack(listItemModelPack: ListItemModelPack<K, V, VH>) {
        this.listItemModelPack = listItemModelPack
        // The items are copied into a new list because ListAdapter ignores a submitted list that
        // is the same instance as the current one.
        submitList(listItemModelPack.items.toMutableList())
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {

        val listItemModelPack = requireListItemModelPack()

        // The view factory must return a view and the holder factory a holder for every viewType
        // the items use. Otherwise this throws.
        val viewHolder = listItemModelPack.viewHolderFactory.createViewHolder(
            viewType,
            listItemModelPack.viewFactory.createView(
                parent.context,
                parent,
                viewType
            )!!
        ) ?: throw IllegalStateException(
            "Failed to create a ViewHolder for type '$viewType'. " +
                    "Ensure the ViewHolderFactory (${listItemModelPack.viewHolderFactory} can handle this case."
        )

        // Holders report actions back to this adapter by position. onUserAction then resolves that
        // position against the shown list.
        viewHolder.userActionActionListener = this
        return viewHolder
    }
}
