/*
 * Callbacks an adapter uses to reach its host: launching intents and opening a lock's video
 * streaming subscription.
 */
package com.brabefen.luna.ui.main.house

import android.content.Intent
import com.brabefen.luna.model.Lock

const val BUNDLE_TRANSITION = "extra_bundle_transition"

interface SettingsTabInterface {
    fun startActivityFromAdapter(intent: Intent)
    fun clickVideoStreamingLockSubscription(lock: Lock, isFirstTimeEnterSubscription: Boolean)
}
