package com.brabefen.luna.orchestra.util.recycler.model

import java.util.TreeMap

/**
 * A wrapper that's used to pass model information to the underlying recycler view adapter.
 *
 * @param K an [identifier][identifier] object. This is expected be a unique identifier for any given
 * object that's to be displayed in a list.
 * @param V the model data stored in the underlying view holder. This can be of any type including
 * null.
 *
 */
data class ListItemModel<out K, out V>(

    /**
     * The [type][ListAdapter.getItemViewType] of view holder that corresponds to the model.
     */
    val type: Int,

    /**
     * A unique identifier for the model.
     */
    val identifier: K,

    /**
     * The model data.
     */
    val data: V,

    /**
     * Tags specific to this model. This can be used to store specific metadata for any given list
     * item.
     */
    val tags: MutableMap<String, Any?> = (TreeMap())
) {

    /**
     * The cast is unchecked, so asking for the wrong T fails only where the result is used, not
     * here.
     */
    fun <T> getTag(key: String): T? {
        @Suppress("UNCHECKED_CAST")
        return tags[key] as T?
    }

    /**
     * A key that was never set, or whose value is null, throws IllegalArgumentException.
     */
    fun <T> requireTag(key: String): T {
        @Suppress("UNCHECKED_CAST")
        return getTag<T>(key) ?: throw IllegalArgumentException("Tag \'$key\' not set")
    }

    fun setTag(key: String, tag: Any?) {
        // Passing null removes the key, so this method never stores a null value in tags.
        if (tag == null) {
            tags.remove(key)
        } else {
            tags[key] = tag
        }
    }
}
