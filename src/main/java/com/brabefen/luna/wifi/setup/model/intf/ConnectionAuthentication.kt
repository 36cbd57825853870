package com.brabefen.luna.wifi.setup.model.intf

import android.os.Parcelable
import com.brabefen.luna.wifi.setup.model.AuthenticationMethod

/**
 * Defines the authentication method to be used to authenticate the connection with the
 * local device, and the encrypter that goes with it.
 */
interface ConnectionAuthentication: Parcelable {
    val authenticationMethod: AuthenticationMethod
    /**
     * Paired with authenticationMethod; both must be parcelable to travel with the device info.
     */
    val encrypter: Encrypter
}
