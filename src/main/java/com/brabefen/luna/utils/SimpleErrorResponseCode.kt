/*
 * The two error kinds for simple responses: empty or failed.
 */
package com.brabefen.luna.utils

enum class SimpleErrorResponseCode {
    EMPTY,
    ERROR,
}
