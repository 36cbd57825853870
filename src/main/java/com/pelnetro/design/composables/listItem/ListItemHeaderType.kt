package com.pelnetro.design.composables.listItem

/**
 * One of the 3 types of header.
 */
enum class ListItemHeaderType {
    /** Artwork header. */
    ARTWORK,
    /** Icon header. */
    ICON,
    /** No header. */
    NONE,
}
