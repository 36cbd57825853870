package com.brabefen.luna.utils.theme

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.brabefen.luna.R
import com.brabefen.luna.ui.widgets.ConditionalDividerItemDecoration

object LunaThemed {

    /**
     * Creates a Luna themed list item divider.
     *
     * @param context The context to use.
     * @param conditions An array of functions that will be used to check whether an item should be decorated. Any false value means
     * that no decoration will be applied.
     * @param exceptions An array of functions that will be used to check whether an item should be ignored. Any true value means that
     * the item will not be decorated.
     * @param flags The flags used to apply the decoration to the specified views. @see [ConditionalDividerItemDecoration.Companion.DecoratorFlags]
     *
     * @return The [ConditionalDividerItemDecoration] theming the Luna list item divider.
     */
    fun newListItemDivider(context: Context,
                           conditions: Array<((view: View, parent: RecyclerView) -> Boolean)>? = null,
                           exceptions: Array<((view: View, parent: RecyclerView) -> Boolean)>? = null,
                           @ConditionalDividerItemDecoration.Companion.DecoratorFlags flags: Int = 5): ConditionalDividerItemDecoration {
        val res = ConditionalDividerItemDecoration(context, flags).apply {
            // !! fails right away if the divider drawable cannot be loaded for this theme.
            setDrawable(context.resources.getDrawable(R.drawable.luna_list_item_divider, context.theme)!!)

            // A null array adds nothing. Otherwise each function is registered in array order. The
            // decoration is skipped if any condition is false or any exception is true.
            conditions?.let {
                for (it in conditions) {
                    addCondition(it)
                }
            }

            exceptions?.let {
                for (it in exceptions) {
                    addException(it)
                }
            }
        }

        return res
    }
}
