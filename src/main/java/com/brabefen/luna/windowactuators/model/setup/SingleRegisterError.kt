/*
 * Plain error codes rather than throwables, with NONE as the no-error value.
 */
package com.brabefen.luna.windowactuators.model.setup

enum class SingleRegisterError {
    NONE, REMOTE_LIMIT, WA_LIMIT, DUPLICATE_NAME
}
