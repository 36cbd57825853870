/*
 * Three fixed constants with no fields or behavior, in declared order.
 */
package com.brabefen.luna.alarms.armDisarm

enum class IconType {
    DISARM,
    AWAY,
    HOME
}
