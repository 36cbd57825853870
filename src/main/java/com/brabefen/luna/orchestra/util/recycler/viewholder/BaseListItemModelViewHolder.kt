package com.brabefen.luna.orchestra.util.recycler.viewholder

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.orchestra.util.recycler.OnUserActionListener
import com.brabefen.luna.orchestra.util.recycler.UserAction
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.utils.Bindable

/**
 * [RecyclerView.ViewHolder] that implements the [Bindable] interface, binding to [ListItemModel]
 * objects.
 *
 * @param K the type of [ListItemModel.identifier] objects.
 * @param V the type of objects that can be contained in [ListItemModel.data].
 *
 */
abstract class BaseListItemModelViewHolder<K, V>(itemView: View) :
    RecyclerView.ViewHolder(itemView),
    Bindable<ListItemModel<K, out V>> {

    var userActionActionListener: OnUserActionListener<K>? = null

    val context: Context = itemView.context

    val resources: Resources = itemView.context.resources

    /**
     * Reading boundedModel before the first bind throws UninitializedPropertyAccessException, so
     * both submit methods need a bound model.
     */
    private lateinit var mBoundedModel: ListItemModel<K, out V>

    val boundedModel: ListItemModel<K, out V>
        get() {
            return mBoundedModel
        }

    fun dispatchUserAction(action: UserAction<K>) {
        // The listener is copied to a local so the null check and the call see the same listener.
        // With no listener, the action is dropped.
        val listener = userActionActionListener
        // adapterPosition can be RecyclerView.NO_POSITION (-1) when the holder is not tied to an
        // adapter position.
        listener?.onUserAction(adapterPosition, action)
    }

    /**
     * Notify [userActionActionListener] that a click event occurred.
     *
     * @param clickCount the number of clicks the action is to be associated with. A normal, single
     * click should be indicated with 1. Any other combination can be decided by the implementation.
     *
     * @param secondaryId an identifier that's to be passed along as extra information about the
     * click action that's being submitted. This is analogous to using
     * [UserAction.Click.secondaryId].
     *
     */
    fun submitClickAction(clickCount: Int = 1, secondaryId: Any? = null) {
        dispatchUserAction(
            UserAction.Click(
                boundedModel.identifier,
                clickCount,
                secondaryId
            )
        )
    }

    /**
     * Notify [userActionActionListener] that a model modification event occurred.
     *
     * @param newValue the value reflecting the updated model. The generic type is indicative of the
     * type of changes expected by the implementation of [onBind].
     *
     * @param secondaryId an identifier that's to be passed along as extra information about the
     * modification action that's being submitted. This is analogous to using
     * [UserAction.Modification.secondaryId].
     *
     */
    fun <E> submitModificationAction(newValue: E?, secondaryId: Any? = null) {
        dispatchUserAction(
            UserAction.Modification(
                boundedModel.identifier,
                newValue,
                secondaryId
            )
        )
    }

    @Deprecated(
        message = "Do not use this method unless you are manually creating the view holder.",
        level = DeprecationLevel.WARNING
    )
    override fun bind(value: ListItemModel<K, out V>) {
        // The model is stored before onBind, so onBind can already read boundedModel and submit
        // actions.
        mBoundedModel = value
        onBind(value)
    }

    /**
     * @see Bindable.bind
     */
    abstract fun onBind(listItemModel: ListItemModel<K, out V>)
}
