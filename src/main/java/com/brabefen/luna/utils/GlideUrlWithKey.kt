package com.brabefen.luna.utils

import com.bumptech.glide.load.model.GlideUrl

/**
 * Extend the functionality of GlideUrl to allow key to be used as a cache key.
 */
class GlideUrlWithKey(val url: String, val key: String?) : GlideUrl(url) {
    /**
     * A null or empty key falls back to the URL. Otherwise URLs sharing a key share one cache
     * entry.
     */
    override fun getCacheKey(): String = if (key.isNullOrEmpty()) {
        url
    } else {
        key
    }
}
