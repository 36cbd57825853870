package com.brabefen.luna.ui.setup.lock.handing.model

// result from handing lock
enum class HandingResult {
    /**
     * Each value gets its own toolbar title in navigateToResult.
     */
    SUCCESSFUL,
    RETRY,
    SKIP
}
