/*
 * Declares three text styles that an informational message can be shown in.
 */
package com.brabefen.luna.ui.common

enum class InfoMessageStyle {
    PARAGRAPH, LABEL_MEDIUM, HEADER_SMALL
}
