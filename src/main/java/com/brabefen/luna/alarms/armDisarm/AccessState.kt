/*
 * Declares four access levels: full, none, and guest access to all areas or to a single area.
 */
package com.brabefen.luna.alarms.armDisarm

enum class AccessState {
    FULL_ACCESS, NO_ACCESS, GUEST_ACCESS_ALL_AREAS, GUEST_ACCESS_SINGLE_AREA
}
