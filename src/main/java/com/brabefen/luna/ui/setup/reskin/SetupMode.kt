/*
 * Defines the parcelable set of entry cases for device setup, each deciding whether the product
 * selector is shown; the two lock cases let callers override that flag, with a default of hidden.
 */
package com.brabefen.luna.ui.setup.reskin

import android.os.Parcelable
import com.brabefen.luna.commons.model.AAEDeviceType
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class SetupMode(open val showProductSelector: Boolean) : Parcelable {

    @Parcelize
    data object FromKeyFobSetup : SetupMode(showProductSelector = false)

    @Parcelize
    data class AddNewDevice(val lockId: String? = null) : SetupMode(showProductSelector = true)

    @Parcelize
    data class AddDeviceFromLockSetting(val lockId: String, val deviceTypes: List<AAEDeviceType>?, override val showProductSelector: Boolean = false) : SetupMode(showProductSelector)

    @Parcelize
    data class AddDeviceFromLockSetup(val lockId: String, val deviceTypes: List<AAEDeviceType>?, override val showProductSelector: Boolean = false) : SetupMode(showProductSelector)

    /**
     * Passes false positionally, so the selector is always hidden for this case.
     */
    @Parcelize
    data class AddDoorPositionSensor(val lockId: String?) : SetupMode(false)
}
