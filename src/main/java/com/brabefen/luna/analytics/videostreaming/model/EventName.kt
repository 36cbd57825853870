/*
 * Enumerates event names for the video-streaming page and its lock, voice and quick-reply action
 * bars, each carrying a fixed string in value.
 */
package com.brabefen.luna.analytics.videostreaming.model

enum class EventName(val value: String) {
    /**
     * Each DURATION entry pairs with a base event, such as this one with
     * VIDEO_STREAMING_PAGE_DURATION.
     */
    VIDEO_STREAMING_PAGE("liveStreamingPage"),
    VIDEO_STREAMING_PAGE_DURATION("liveStreamingPageDuration"),
    VIDEO_STREAMING_CLICK_LOCK("liveStreamingPageClickLock"),
    /**
     * The constant name ends in MIC but its string ends in MicOff, so matching must use value.
     */
    VIDEO_STREAMING_CLICK_MIC("liveStreamingPageClickMicOff"),
    VIDEO_STREAMING_CLICK_VOICE("liveStreamingPageClickVoice"),
    VIDEO_STREAMING_CLICK_REPLY("liveStreamingPageClickReply"),
    VIDEO_STREAMING_CLICK_BACK("liveStreamingPageClickBack"),
    /**
     * Strings from here on start with lockOperation rather than liveStreamingPage.
     */
    VIDEO_STREAMING_LOCK_ACTION_BAR("lockOperationActionBar"),
    VIDEO_STREAMING_LOCK_ACTION_BAR_CLOSE("lockOperationActionBarClickClose"),
    VIDEO_STREAMING_LOCK_ACTION_BAR_UNLOCK("lockOperationActionBarClickUnlock"),
    VIDEO_STREAMING_LOCK_ACTION_BAR_LOCK("lockOperationActionBarClickLock"),
    VIDEO_STREAMING_LOCK_OPERATION_FAILED("lockOperationPageLockFailed"),
    VIDEO_STREAMING_UNLOCK_OPERATION_FAILED("lockOperationPageUnlockFailed"),
    VIDEO_STREAMING_LOCK_CONNECTING_DURATION("lockOperationConnectingDuration"),
    VIDEO_STREAMING_VOICE_ACTION_BAR("voiceActionBar"),
    VIDEO_STREAMING_VOICE_ACTION_BAR_DURATION("voiceActionBarDuration"),
    VIDEO_STREAMING_VOICE_CLICK_ITEM("voiceActionBarChooseVoice"),
    VIDEO_STREAMING_QUICK_RESPONSE_ACTION_BAR("quickResponseActionBar"),
    /**
     * This string is quickResponseBarDuration, without the Action part found in its base event's
     * string.
     */
    VIDEO_STREAMING_QUICK_RESPONSE_ACTION_BAR_DURATION("quickResponseBarDuration"),
    VIDEO_STREAMING_QUICK_RESPONSE_CLICK_ITEM("quickResponseClickItem"),
    VIDEO_STREAMING_QUICK_RESPONSE_LOADING("quickResponseLoading"),
    VIDEO_STREAMING_QUICK_RESPONSE_FAILED_POPUP("quickResponseFailedPopUp")
}
