/*
 * Maps a relay index to a behaviour code and lists the relay indices of a lock, both based on the
 * relay count in the lock's hardware info.
 */
package com.brabefen.luna.ui.settings.pulselength.utils

import com.brabefen.luna.model.Lock

class PulseLengthAdjustmentUtils {

    companion object {
        /**
         * With two relays, relay 0 gives 1 and any other id gives 2; any other relay count gives 3
         * whatever relayId is.
         */
        fun getRelayBehaviourType(relayId: Int, numberOfRelays: Int): Int {
            return if (numberOfRelays == 2) {
                if (relayId == 0) {
                    1
                } else {
                    2
                }
            } else {
                3
            }
        }

        /**
         * A null anywhere in the capability chain, or a count other than 1 or 2, yields an empty
         * list.
         */
        fun getRelayIds(lock: Lock): List<Int> {
            return when (lock.capabilities?.hostHardwareLockInfo?.numberOfRelays) {
                1 -> {
                    listOf(0)
                }
                2 -> {
                    listOf(0, 1)
                }
                else -> {
                    listOf()
                }
            }
        }
    }
}
