/*
 * Pairs an authentication method with an encrypter in one parcelable value, so both travel
 * together wherever a ConnectionAuthentication is expected, including across Android parcels.
 */
package com.brabefen.luna.wifi.setup.model.impl

import android.os.Parcelable

import com.brabefen.luna.wifi.setup.model.AuthenticationMethod
import com.brabefen.luna.wifi.setup.model.intf.ConnectionAuthentication
import com.brabefen.luna.wifi.setup.model.intf.Encrypter

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ConnectionAuthenticationImpl (
    override val authenticationMethod: AuthenticationMethod,
    override val encrypter: Encrypter
): ConnectionAuthentication, Parcelable
