/*
 * Two-way outcome of a phone-number check: not valid or valid.
 */
package com.brabefen.luna.onboard.common

sealed interface PhoneStatus {
    data object NotValid : PhoneStatus
    data object Valid : PhoneStatus
}
