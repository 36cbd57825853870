package com.brabefen.luna.orchestra.util.recycler

/**
 * Interface representing the required callback to react to user interactions.
 */
interface OnUserActionListener<K> {
    /**
     * Called when a [UserAction] on a [ListItemModel] occurs.
     *
     * @param position position of the model within the model pack.
     * @param action the action performed by the user.
     */
    fun onUserAction(position: Int, action: UserAction<K>)
}
