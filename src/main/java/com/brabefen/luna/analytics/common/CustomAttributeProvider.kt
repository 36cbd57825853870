package com.brabefen.luna.analytics.common

import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

interface CustomAttributeProvider {
    val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any?>

    /**
     * Later pairs overwrite earlier ones with the same key; null values are stored.
     */
    fun <T> putCustomAttribute(vararg pairs: Pair<EventTrackingCustomizeAttributeKey, T>) {
        pairs.forEach { pair ->
            customAttr[pair.first] = pair.second
        }
    }

    /**
     * Existing keys take the map's values.
     */
    fun putCustomAttributes(map: Map<EventTrackingCustomizeAttributeKey, Any?>) {
        customAttr.putAll(map)
    }
}
