/*
 * Holds a view's selected state and whether it may be selected at all.
 */
package com.brabefen.luna.ui.settings.common

data class ViewAttributes(val isSelected: Boolean, val isSelectable: Boolean)
