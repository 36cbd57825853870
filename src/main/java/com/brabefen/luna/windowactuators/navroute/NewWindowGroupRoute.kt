/*
 * Six constants whose ordinals and compareTo results follow this declaration order, SELECT_DEVICES
 * first.
 */
package com.brabefen.luna.windowactuators.navroute

enum class NewWindowGroupRoute {
    SELECT_DEVICES,
    NAMED_GROUP,
    GROUP_SETTINGS,
    EDIT_GROUP_NAME,
    MANAGE_GROUP_DEVICES,
    REMOVE_GROUP,
}
