/*
 * Maps each identifier kind to the string sent to the repository.
 */
package com.brabefen.luna.ui.settings.user.password.usecase

enum class UserIdentifyType(val value: String) {
    EMAIL("email"),
    PASSWORD("password")
}
