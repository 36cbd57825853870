/*
 * Outcome of grading one password's strength: too weak or valid.
 */
package com.brabefen.luna.onboard.common

sealed interface SinglePasswordStatus {
    data object NotStrong : SinglePasswordStatus
    data object Valid : SinglePasswordStatus
}
