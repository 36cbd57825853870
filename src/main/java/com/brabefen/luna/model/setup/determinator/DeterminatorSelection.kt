/*
 * Represents what a determinator step resolved to, as a sealed Parcelable so a result can be
 * stored in Android bundles.
 */
package com.brabefen.luna.model.setup.determinator

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class DeterminatorSelection : Parcelable {
    @Parcelize
    object UnknownType : DeterminatorSelection()

    @Parcelize
    object NoSelection : DeterminatorSelection()

    /**
     * Each of the three enums may hold UNKNOWN when its source string did not match.
     */
    @Parcelize
    data class Setting(val device: DeviceParameter, val setting: SettingParameter, val value: ValueParameter) :
        DeterminatorSelection()

    @Parcelize
    data class HostHardwareId(val hostHardwareId: String) : DeterminatorSelection()
}
