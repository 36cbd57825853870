/*
 * Groups, in one parcelable, a device's identification, direct communication method and
 * infrastructure connection technology.
 */
package com.brabefen.luna.wifi.setup.model.intf

import android.os.Parcelable
import com.brabefen.luna.wifi.setup.model.DirectCommunicationMethod
import com.brabefen.luna.wifi.setup.model.InfrastructureConnectionTechnology

/**
 * Represents the full device required data.
 */
interface DeviceInfo: Parcelable{
    val identification: DeviceIdentification
    val directCommunicationMethod: DirectCommunicationMethod
    val infrastuctureConnectionTechnology : InfrastructureConnectionTechnology
    /**
     * Carries both the authentication method and the Encrypter used for the connection.
     */
    val authentication: ConnectionAuthentication
}
