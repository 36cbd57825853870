/*
 * Carries keypad setup data as one Parcelable value with nullable fields.
 */
package com.brabefen.luna.keypads.setupFlows

import android.os.Parcelable
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import kotlinx.parcelize.Parcelize

@Parcelize
data class KeypadSetupDataProvider(
    //setup data
    val setupResourcesResponse: SetupResourcesResponse?,
    val capabilitiesInput: CapabilitiesInput?,
    val deviceAddress: String?,

    var lockID: String?,
    var keypadID: String?,
    var currentFirmwareVersion: String?
) : Parcelable
