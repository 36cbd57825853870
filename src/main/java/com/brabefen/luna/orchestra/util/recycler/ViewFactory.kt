package com.brabefen.luna.orchestra.util.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Contract for creating [View] instances
 */
interface ViewFactory {

    /**
     * Creates a View for a specific type.
     *
     * @param context the context with which to create this view
     * @param container (optional) parent from this view will eventually be given as a child.
     *
     * @return the view created for the given type.
     */
    fun createView(
        context: Context,
        container: ViewGroup?,
        viewType: Int = 0
    ): View?
}
