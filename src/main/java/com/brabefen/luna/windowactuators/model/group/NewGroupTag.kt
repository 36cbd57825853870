/*
 * String constants grouped into the group list, device management, group detail and remote flows,
 * each value the snake-case form of its own name.
 */
package com.brabefen.luna.windowactuators.model.group

object NewGroupTag {

    /**
     * Values are const val, so each user holds an inlined copy and must be recompiled after a
     * change.
     */
    const val GET_GROUP_LIST = "get_group_list"
    const val GET_GROUP_LIST_ERROR = "get_group_list_error"

    const val GET_ACTUATOR_LIST = "get_actuator_list"
    const val MANAGE_GROUP_DEVICES = "manage_group_devices"
    const val SET_GROUP_LIST_AND_NAME = "set_group_list_and_name"

    const val GET_GROUP_DETAIL = "get_group_detail"
    const val DELETE_GROUP = "delete_group"
    const val SET_GROUP_NAME = "set_group_name"

    // remote
    const val GET_REMOTE_GROUP = "get_remote_group"
    const val ASSIGN_REMOTE_GROUP = "assign_remote_group"
}
