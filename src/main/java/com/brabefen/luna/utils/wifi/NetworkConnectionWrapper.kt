/*
 * Pairs a network with the Closeable that owns it, closing that owner on close.
 */
package com.brabefen.luna.utils.wifi

import android.net.Network

import java.io.Closeable

data class NetworkConnectionWrapper(val network: Network, val connection: Closeable) : Closeable {

    override fun close() {
        connection.close()
    }

}
