/*
 * Pairs a group name with one of the four RemoteGroupPosition slots.
 */
package com.brabefen.luna.windowactuators.model.group

data class RemoteGroupInfo(
    val groupName: String,
    val type: RemoteGroupPosition,
)
