package com.brabefen.luna.orchestra.util.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Implementation of [ViewFactory] relying on the state of
 * layout res and inflater to create view instances.
 *
 * @property layoutResourceId ID required to inflate the given view.
 */
data class LayoutResourceViewFactory(
    val layoutResourceId: Int,
    val attachToParent: Boolean = false
) : ViewFactory {

    /**
     * viewType is ignored here. The container only supplies layout params unless attachToParent is
     * true, and RecyclerView needs unattached views.
     */
    override fun createView(context: Context, container: ViewGroup?, viewType: Int): View =
        LayoutInflater.from(context).inflate(layoutResourceId, container, attachToParent)
}
