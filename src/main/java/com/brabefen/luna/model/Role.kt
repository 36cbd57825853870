/*
 * Lists the four role values: OWNER, GUEST, MANAGED and UNKNOWN.
 */
package com.brabefen.luna.model

enum class Role {
    OWNER,
    GUEST,
    MANAGED,
    UNKNOWN
}
