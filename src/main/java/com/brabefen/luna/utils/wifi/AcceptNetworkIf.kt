/*
 * Wraps a network predicate as a mapper returning the network when accepted, else null.
 */
package com.brabefen.luna.utils.wifi

import android.net.Network

class AcceptNetworkIf(
    private val mCondition: (Network) -> Boolean
) : (Network) -> Network? {

    override fun invoke(network: Network): Network? = if (mCondition(network)) network else null

}
