package com.brabefen.luna.orchestra.util.lockchooser.model.adapter

/**
 * Wrapper around the data for an adapter.
 * @property type The [LockListItemType] for one of the allowed types
 * @property data The arbitrary data object for the list item
 */
data class LockListItem (
        @LockListItemType val type: Int,
        val data: Any
)
