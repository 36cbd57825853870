/*
 * Which banner, if any, the screen shows. The ClearBanner callbacks set NO_BANNER.
 */
package com.brabefen.luna.windowactuators.model

enum class BannerState {
    NO_BANNER,
    BANNER_FAILURE,
    BANNER_SUCCESS
}
