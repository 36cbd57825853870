/*
 * Lists group kinds, each with a string form kept in value.
 */
package com.brabefen.luna.ui.settings.dualLock.model

enum class GroupType(val value: String) {
    DUALLOCKS("dualLocks"),
}
