package com.pelnetro.design.composables

/**
 * Where an input field puts the cursor when it gains focus: anywhere the user taps (ANY), before
 * the text (START), after it (END), or over all of it (SELECT_ALL).
 */
enum class CursorSelection {
    ANY,
    START,
    END,
    SELECT_ALL
}
