/*
 * Reasons an entered email is rejected, and only a format failure exists.
 */
package com.brabefen.luna.ui.setup.lock.completed.information

enum class ValidationError {
    InvalidFormat
}
