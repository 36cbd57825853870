/*
 * Three banner outcomes: no banner, a failure, or a success.
 */
package com.brabefen.luna.ui.common.universal.location

enum class BannerState {
    NO_BANNER,
    BANNER_FAILURE,
    BANNER_SUCCESS
}
