package com.brabefen.luna.ui.common.universal.setting

/**
 * Enumeration class to represent different states of a banner.
 *
 * NO_BANNER:
 *      This state indicates that no banner is displayed to the user.
 *
 * BANNER_SUCCESS:
 *      This state indicates that a success banner is displayed to the user, indicating a positive outcome or successful action.
 *
 * BANNER_FAILURE:
 *      This state indicates that a failure banner is displayed to the user, indicating an error or failure occurred.
 */
enum class BannerState {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes any stored or compared
     * ordinal values.
     */
    NO_BANNER,
    BANNER_SUCCESS,
    BANNER_FAILURE
}
