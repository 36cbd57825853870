package com.pelnetro.design.composables.banner

/**
 * The kind of a banner, which picks its colours and icon (see BannerProperty).
 */
enum class BannerType {
    POSITIVE_BANNER,
    NEGATIVE_BANNER,
    WARNING_BANNER,
    NEUTRAL_BANNER
}
