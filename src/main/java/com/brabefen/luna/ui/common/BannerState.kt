package com.brabefen.luna.ui.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.pelnetro.design.composables.banner.BannerType

import kotlinx.coroutines.delay

/**
 * State holder for banner components.
 * Manages the visibility, content, and behavior of banners.
 */
class BannerState(
    initialBannerType: BannerType,
    /**
     * The configuration for this banner.
     */
    val config: BannerConfig = BannerConfig.defaults()
) {
    // Banner visibility
    private val showing: MutableState<Boolean> = mutableStateOf(false)
    
    // Banner title
    private val title: MutableState<String?> = mutableStateOf<String?>(null)
    
    // Banner content
    private val content: MutableState<String?> = mutableStateOf<String?>(null)
    
    // Banner display duration
    private val stayTime: MutableState<Long?> = mutableStateOf<Long?>(null)
    
    // Banner type
    private val bannerType: MutableState<BannerType> = mutableStateOf(initialBannerType)
    
    // Whether to show right icon button
    private val showRightIconButton: MutableState<Boolean> = mutableStateOf(config.showRightIconButton)
    
    /**
     * Get whether the banner is currently showing.
     */
    fun isShowing(): Boolean {
        return showing.value
    }
    
    /**
     * Get the banner title.
     */
    fun getTitle(): String? {
        return title.value
    }
    
    /**
     * Get the banner content.
     */
    fun getContent(): String? {
        return content.value
    }
    
    /**
     * Get the banner display duration.
     */
    fun getStayTime(): Long? {
        return stayTime.value
    }
    
    /**
     * Get the banner type.
     */
    fun getBannerType(): BannerType {
        return bannerType.value
    }
    
    /**
     * Get whether to show right icon button.
     */
    fun getShowRightIconButton(): Boolean {
        return showRightIconButton.value
    }
    
    /**
     * Set whether the banner is showing.
     */
    fun setShowing(showing: Boolean) {
        this.showing.value = showing
    }
    
    /**
     * Set the banner title.
     */
    fun setTitle(title: String?) {
        this.title.value = title
    }
    
    /**
     * Set the banner content.
     */
    fun setContent(content: String?) {
        this.content.value = content
    }
    
    /**
     * Set the banner display duration.
     */
    fun setStayTime(stayTime: Long?) {
        this.stayTime.value = stayTime
    }
    
    /**
     * Set the banner type.
     */
    fun setBannerType(bannerType: BannerType) {
        this.bannerType.value = bannerType
    }
    
    /**
     * Set whether to show right icon button.
     */
    fun setShowRightIconButton(showRightIconButton: Boolean) {
        this.showRightIconButton.value = showRightIconButton
    }
    
    /**
     * Show the banner with the given parameters.
     */
    fun showBanner(
        title: String? = null,
        content: String? = null,
        stayTime: Long? = null,
        bannerType: BannerType,
        showRightIconButton: Boolean = config.showRightIconButton
    ) {
        // Every field is overwritten, so arguments left out (null) clear the previous banner's
        // title, content and stay time.
        setShowing(true)
        setTitle(title)
        setContent(content)
        setStayTime(stayTime)
        setBannerType(bannerType)
        // When omitted, this resets to the config value, so a per-call override lasts only until
        // the next showBanner.
        setShowRightIconButton(showRightIconButton)
    }
    
    /**
     * Show the banner and wait until it is hidden.
     */
    suspend fun show(
        title: String? = null,
        content: String? = null,
        stayTime: Long? = null,
        bannerType: BannerType,
        showRightIconButton: Boolean = config.showRightIconButton
    ) {
        showBanner(title, content, stayTime, bannerType, showRightIconButton)
        
        // Wait until banner is hidden
        while (isShowing()) {
            // The loop polls, so the return can lag up to 500 ms behind hide(). Cancelling the
            // caller ends the wait but leaves the banner showing.
            delay(500)
        }
    }
    
    /**
     * Hide the banner.
     */
    fun hide() {
        // Title, content and type are kept, so state read after hiding still holds the last
        // banner's values.
        setShowing(false)
    }
}
