package com.quabevan.partner

/**
 * What is known of a canceled unlock: OK when it was canceled before the command could reach the
 * lock, INCONCLUSIVE when the lock may already have acted on it.
 */
enum class CancellationStatus {
    OK,
    INCONCLUSIVE
}
