/*
 * Lists the analytics events for recommended and required update prompts. Each constant carries
 * the string used as its event name.
 */
package com.brabefen.luna.analytics

enum class UpgradeEvent(val value: String) {
    // recommended update event
    RECOMMENDED_UPDATE_POPUP("recommendedUpdatePopup"),
    RECOMMENDED_CLICK_UPDATE("recommendedClickUpdate"),
    RECOMMENDED_CLICK_LATER("recommendedClickLater"),
    RECOMMENDED_CLICK_IGNORE("recommendedClickIgnore"),

    // required update event
    REQUIRED_UPDATE_POPUP("requiredUpdatePopup"),
    REQUIRED_CLICK_UPDATE("requiredClickUpdate"),
    REQUIRED_CLICK_EXIT_APP("requiredClickExitApp"),
}
