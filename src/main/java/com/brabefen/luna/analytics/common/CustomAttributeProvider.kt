package com.brabefen.luna.analytics.common

import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

interface CustomAttributeProvider {
    /**
     * Read-only to the interface, so each page, event or scenario keeps its own value type; every
     * one is backed by a mutable map, which the put functions below write into.
     */
    val customAttr: Map<EventTrackingCustomizeAttributeKey, Any?>

    /**
     * Later pairs overwrite earlier ones with the same key; null values are stored.
     */
    fun <T> putCustomAttribute(vararg pairs: Pair<EventTrackingCustomizeAttributeKey, T>) {
        pairs.forEach { pair ->
            mutableCustomAttr()[pair.first] = pair.second
        }
    }

    /**
     * Existing keys take the map's values.
     */
    fun putCustomAttributes(map: Map<EventTrackingCustomizeAttributeKey, Any?>) {
        mutableCustomAttr().putAll(map)
    }
}

@Suppress("UNCHECKED_CAST")
private fun CustomAttributeProvider.mutableCustomAttr(): MutableMap<EventTrackingCustomizeAttributeKey, Any?> =
    customAttr as MutableMap<EventTrackingCustomizeAttributeKey, Any?>
