/*
 * Holds a group name with its device count, kept as a String.
 */
package com.brabefen.luna.windowactuators.model.group

data class WindowGroupInfo(
    val groupName: String,
    val deviceCount: String
)
