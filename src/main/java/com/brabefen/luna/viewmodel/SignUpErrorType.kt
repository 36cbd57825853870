/*
 * Sorts sign-up errors into a bad request, no network, or other.
 */
package com.brabefen.luna.viewmodel

enum class SignUpErrorType {
    BAD_REQUEST, NO_NETWORK, OTHER
}
