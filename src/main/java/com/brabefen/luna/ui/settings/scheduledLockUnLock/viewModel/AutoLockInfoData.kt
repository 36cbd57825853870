/*
 * Carries the instant-lock flag, auto-lock duration and dialog visibility together.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel

data class AutoLockInfoData(
    val instantEnabled: Boolean,
    val autoLockDuration: Int,
    val showDialog: Boolean
)
