/*
 * Outcome of a signal test: good, poor, or failed.
 */
package com.brabefen.luna.ui.setup.setupWifi

enum class TestSignalResult {
    GOOD,

    POOR,

    FAILED
}
