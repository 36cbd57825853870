/*
 * Lists name validation failures; one value combines the length and special-character errors.
 */
package com.brabefen.luna.ui.common.model

enum class NameErrorType {
    ALL_EMPTY_SPACE,
    EXCEED_LENGTH_LIMIT,
    SPECIAL_CHARACTER,
    EXCEED_LENGTH_LIMIT_AND_SPECIAL_CHARACTER,
}
