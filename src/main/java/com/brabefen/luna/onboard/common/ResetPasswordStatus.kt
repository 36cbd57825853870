/*
 * Result of comparing the new and confirmation passwords: mismatch or valid.
 */
package com.brabefen.luna.onboard.common

sealed interface ResetPasswordStatus {
    data object NotMatch : ResetPasswordStatus
    data object Valid : ResetPasswordStatus
}
