/*
 * Common base for access-management row holders, exposing the item view publicly so subclasses can
 * reach its context.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AccessControlViewHolder(
    val view: View
) : RecyclerView.ViewHolder(view)
