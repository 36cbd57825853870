/*
 * Page identifiers, each holding its fixed string in value.
 */
package com.brabefen.luna.analytics.videostreaming.model

enum class PageId(val value: String) {
    VIDEO_STREAMING_PAGE("200034")
}
