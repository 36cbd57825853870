package com.brabefen.luna.orchestra.util.recycler

import androidx.lifecycle.LiveData
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel

/**
 * Stateful observer of view items, registering changes as
 * [UserAction] (e.g.: user changes for focus, swiped value not yet acknowledged etc.),
 * and managing both temporary and persistent state.
 */
interface UserActionObserver<K, V> {

    /**
     * Called when a [UserAction] occurs for any given [ListItemModel].
     *
     * @param item the item dispatching the user action.
     * @param userAction the event reported by the item.
     *
     * @return a [LiveData] representing the delegated processing of the [UserAction]. This takes
     * the form of the new position for the item, e.g. after its data being modified, having its
     * selected value persisted etc...
     */
    fun onUserAction(
        item: ListItemModel<K, V>,
        userAction: UserAction<K>
    ): LiveData<Pair<Int, Any?>>
}
