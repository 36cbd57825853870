/*
 * Gathers what setup knows about a device into one parcelable value: its identification, how to
 * reach it directly, its infrastructure connection technology and its authentication.
 * Identification and authentication are held as the concrete parcelable Impl classes rather than
 * as their interfaces.
 */
package com.brabefen.luna.wifi.setup.model.impl

import android.os.Parcelable

import com.brabefen.luna.wifi.setup.model.DirectCommunicationMethod
import com.brabefen.luna.wifi.setup.model.InfrastructureConnectionTechnology
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceInfoImpl(
    override val identification: DeviceIdentificationImpl,
    override val directCommunicationMethod: DirectCommunicationMethod,
    override val infrastuctureConnectionTechnology: InfrastructureConnectionTechnology,
    override val authentication: ConnectionAuthenticationImpl
) : DeviceInfo, Parcelable
