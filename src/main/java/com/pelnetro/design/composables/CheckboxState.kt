package com.pelnetro.design.composables

/**
 * What a checkbox shows: a tick, an empty box, or a line for a partly checked group.
 */
enum class CheckboxState {
    CHECKED,
    UNCHECKED,
    INDETERMINATE
}
