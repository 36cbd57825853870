/*
 * Takes a one-time snapshot of the active network, its capabilities and its link properties from
 * ConnectivityManager, along with the airplane-mode setting, and wraps them in a NetworkDetails
 * object. Availability is decided while that object is being constructed and is kept in a FlagSet.
 * The network, link properties and capabilities accessors check that state and throw when the
 * snapshot is unavailable, so callers should check isAvailable first. Later connectivity changes
 * are not reflected, so call getActiveNetworkDetails again for fresh data.
 */
package com.quabevan.util.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.provider.Settings
import com.quabevan.BrabeFen
import com.quabevan.util.state.FlagSet
import com.quabevan.util.state.flags.Flag

/**
 * The default argument requires BrabeFen.applicationContext to be set beforehand, or
 * construction throws.
 */
internal class BrabeFenNetworkManager(
    private val mContext: Context = BrabeFen.applicationContext!!,
) {

    private val connectivityManager: ConnectivityManager = mContext.getSystemService(ConnectivityManager::class.java)!!

    fun getActiveNetworkDetails(): NetworkDetails {
        val network = connectivityManager.activeNetwork
        // With no active network, both parts become null, which makes the resulting details
        // unavailable.
        val (networkCapabilities, linkProperties) = network?.let { network ->
            connectivityManager.getNetworkCapabilities(network) to connectivityManager.getLinkProperties(network)
        } ?: null to null

        return NetworkDetailsImpl(
            mNetwork = network,
            mNetworkCapabilities = networkCapabilities,
            mLinkProperties = linkProperties,
            mConnectivityManager = connectivityManager,
            isAirplaneModeEnabled = isAirplaneModeEnabled,
        )
    }

    /**
     * Read live on every access, and any nonzero setting counts as enabled. getInt without a
     * default throws SettingNotFoundException if the setting is absent.
     */
    val isAirplaneModeEnabled: Boolean
        get() = Settings.Global.getInt(mContext.contentResolver, Settings.Global.AIRPLANE_MODE_ON) != 0

    private class NetworkDetailsImpl(
        private val mNetwork: Network?,
        private val mNetworkCapabilities: NetworkCapabilities?,
        private val mLinkProperties: LinkProperties?,
        private val mConnectivityManager: ConnectivityManager,
        private val isAirplaneModeEnabled: Boolean,
    ) : NetworkDetails {

        private companion object {

            val FLAG_UNINITIALIZED = Flag.new(0)
            val FLAG_VALID = Flag.new(1)
            val FLAG_UNAVAILABLE = Flag.create(2)

        }

        /**
         * Each accessor runs checkState on first use and then caches its value. A failed check
         * throws and leaves the lazy uninitialized, so the next access checks again.
         */
        private val networkLazy: Lazy<Network> = lazy { checkState(); mNetwork!! }

        override val network: Network by networkLazy

        private val linkPropertiesLazy: Lazy<LinkProperties> = lazy { checkState(); mLinkProperties!! }

        override val linkProperties: LinkProperties by linkPropertiesLazy

        private val networkCapabilitiesLazy: Lazy<NetworkCapabilities> = lazy { checkState(); mNetworkCapabilities!! }

        override val networkCapabilities: NetworkCapabilities by networkCapabilitiesLazy

        /**
         * Declared before the init block so that it already exists when availability is evaluated
         * during construction.
         */
        private val flagSet: FlagSet = FlagSet.create(stateful = true)

        private val availableLazy: Lazy<Boolean> = lazy {
            when (val stateFlags = flagSet.stateFlags) {
                // Airplane mode or any missing part makes the snapshot unavailable; otherwise it
                // is valid. The matching flag is then passed to flagSet.plus.
                FLAG_UNINITIALIZED -> when {
                    isAirplaneModeEnabled -> false.also { flagSet.plus(FLAG_UNAVAILABLE) }
                    mNetwork == null -> false.also { flagSet.plus(FLAG_UNAVAILABLE) }
                    mNetworkCapabilities == null -> false.also { flagSet.plus(FLAG_UNAVAILABLE) }
                    mLinkProperties == null -> false.also { flagSet.plus(FLAG_UNAVAILABLE) }
                    else -> true.also { flagSet.plus(FLAG_VALID) }
                }
                FLAG_UNAVAILABLE -> false
                FLAG_VALID -> true
                else -> throw Error("Flag $stateFlags is not a supported enumerated value.  Please fix(isValid).")
            }
        }

        override val isAvailable: Boolean by availableLazy

        init {
            // Evaluate availability right away so the state flags are set before any access
            isAvailable
        }

        /**
         * Not cached. When airplane mode is off, this reads networkCapabilities, which throws
         * IllegalStateException if the snapshot is unavailable, and it requires both the internet
         * and the validated capabilities.
         */
        override val canAcceptOutboundTraffic: Boolean
            @SuppressLint("ObsoleteSdkInt")
            get() =
                when {
                    isAirplaneModeEnabled -> false
                    else -> networkCapabilities.run {
                        hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    }
                }

        /**
         * Reads the state left by the availability check, and only FLAG_VALID lets an accessor
         * return its value.
         */
        @Throws(IllegalStateException::class)
        private fun checkState() =
            when (val stateFlags = flagSet.stateFlags) {
                FLAG_UNINITIALIZED -> throw IllegalStateException("You must make a call to `isValid` at least once before operating on this object")
                FLAG_UNAVAILABLE -> throw IllegalStateException("The network is unavailable")
                FLAG_VALID -> Unit
                else -> throw Error("Flag $stateFlags is not a supported enumerated value.  Please fix(checkState).")
            }

    }

}
