/*
 * Role names map to level strings spelled differently, e.g. OWNER to "superuser".
 */
package com.brabefen.luna.constants

enum class UserAccessLevel(val level: String) {
    OWNER("superuser"),
    GUEST("user"),
    MANAGER("manager")
}
