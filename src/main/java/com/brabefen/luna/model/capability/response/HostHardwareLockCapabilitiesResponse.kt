/*
 * Carries a nullable firmware string and five nullable Boolean lock flags as a Parcelable, so null
 * stays distinct from false.
 */
package com.brabefen.luna.model.capability.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HostHardwareLockCapabilitiesResponse(
    val fwhhID: String?,
    val doorSenseRequired: Boolean?,
    val unlatch: Boolean?,
    val autoUnlock: Boolean?,
    val autoLock: Boolean?,
    val calibrationSteps: Boolean?
) : Parcelable
