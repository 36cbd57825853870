/*
 * Models the ways the app can reach a lock: seamless modes that prefer BLE or the remote
 * connection, BLE only, remote connection only, and a weak BLE reference. Type checks in the
 * helper predicates sort each mode into a group. shouldUseBleConnection uses those groups to
 * decide whether a lock action should go over BLE, opening the mode's own ManagedLockConnection
 * only for strong references.
 */
package com.brabefen.luna.system.credential.transportMode

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.Lock
import com.brabefen.luna.utils.AuResult
import org.slf4j.Logger
import org.slf4j.LoggerFactory

sealed interface TransportMode {

    /**
     * Only PreferConnect and ConnectOnly count, so PreferBLE is excluded here even though it also
     * implements IConnect.
     */
    fun isConnectTransport() = this is Seamless.PreferConnect || this is ConnectOnly

    /**
     * The weak reference counts as a BLE mode here but not as a strong reference below.
     */
    fun isBleTransportMode() = this is Seamless.PreferBLE || this is BLEOnly || this is BLEWeakReference

    fun isBleWeakReference() = this is BLEWeakReference

    /**
     * If it's considered a strong reference it will return true when we need the BLE connection
     * for a certain actions.
     */
    fun isBleStrongReference() = this is Seamless.PreferBLE || this is BLEOnly

    //Default implementation
    suspend fun shouldUseBleConnection(lock: Lock): Boolean {
        val isBleTransportMode = isBleTransportMode()
        var shouldCreate = false
        when {
            // A mode outside BLE returns false before the lock's state is checked.
            !isBleTransportMode -> shouldCreate = false
            // An already authorized connection is enough for any BLE mode, the weak reference
            // included, so this case must come before the strong-reference branch.
            lock.hasAuthorizedConnection() -> shouldCreate = true
            isBleStrongReference() -> {
                // Both strong modes implement IBle, so the cast yields their stored connection. A
                // null result leaves shouldCreate false.
                val bleConnection = (this as? ITransportMode.IAppToDevice.IBle)?.getBLEConnection()
                // Any open result other than AuResult.Success returns false.
                shouldCreate = bleConnection?.open(lock) is AuResult.Success
            }
            else -> {
                LOG.debug("We won't create a new BLE connection since it's a weak reference. return false")
                shouldCreate = false
            }
        }
        return shouldCreate
    }

    sealed class Seamless(open val connection: ManagedLockConnection) : TransportMode, ITransportMode.IRemote.IConnect, ITransportMode.IAppToDevice.IBle {
        override fun getBLEConnection(): ManagedLockConnection = connection

        /**
         * Each subclass overrides connection so that data-class equality and copy include it.
         */
        data class PreferBLE(override val connection: ManagedLockConnection) : Seamless(connection)
        data class PreferConnect(override val connection: ManagedLockConnection) : Seamless(connection)
    }
    data class BLEOnly(val connection: ManagedLockConnection) : TransportMode, ITransportMode.IAppToDevice.IBle {
        override fun getBLEConnection(): ManagedLockConnection = connection
    }
    object ConnectOnly : TransportMode, ITransportMode.IRemote.IConnect

    /**
     * A BLE Weak Reference never creates a new BLE connection; it can only make use of
     * a connection to the Lock that is already authorized.
     */
    object BLEWeakReference: TransportMode, ITransportMode.IWeakReference.IBleWeakReference

    companion object{
        val LOG: Logger = LoggerFactory.getLogger(TransportMode::class.java.simpleName)
    }
}
