package com.quabevan.util.network

import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities

/**
 * The phone's active network as read once. network, linkProperties and networkCapabilities
 * throw IllegalStateException unless the network [isAvailable].
 */
interface NetworkDetails {
    val isAvailable: Boolean
    val network: Network
    val linkProperties: LinkProperties
    val networkCapabilities: NetworkCapabilities
    val canAcceptOutboundTraffic: Boolean
}
