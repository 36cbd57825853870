/*
 * Maps a parsed answer's type to a determinator selection: a missing or empty type gives no
 * selection, the two known type strings give host-hardware or setting selections, and any other
 * type is unknown.
 */
@file:JvmName("AnswerExtensionKt")

package com.brabefen.luna.model.setup.determinator

private const val HOST_HARDWARE_ID_KEY = "HostHardwareID"

private const val SETTING_KEY = "Setting"

fun Answer.toDeterminatorSelection(): DeterminatorSelection {
    return when {
        type.isNullOrEmpty() -> {
            DeterminatorSelection.NoSelection
        }
        type == HOST_HARDWARE_ID_KEY -> {
            // A missing value becomes an empty ID rather than null.
            DeterminatorSelection.HostHardwareId(value.orEmpty())
        }
        type == SETTING_KEY -> {
            DeterminatorSelection.Setting(
                DeviceParameter.fromString(device),
                SettingParameter.fromString(setting),
                ValueParameter.fromString(value)
            )
        }
        else -> DeterminatorSelection.UnknownType
    }
}
