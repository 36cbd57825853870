package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState

/**
 * Hides both the failure and the success banner of a settings screen, so a new change starts
 * without the outcome of the previous one on screen.
 */
fun dismissBanners(firstBanner: MutableState<Boolean>, secondBanner: MutableState<Boolean>) {
    firstBanner.value = false
    secondBanner.value = false
}
