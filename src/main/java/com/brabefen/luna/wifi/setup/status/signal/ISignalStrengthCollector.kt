/*
 * Gathers signal readings keyed by connection type, or returns a thrown error.
 */
package com.brabefen.luna.wifi.setup.status.signal

import com.brabefen.luna.utils.ThrownOperationResult

interface ISignalStrengthCollector {
    fun collect(): ThrownOperationResult<Map<ConnectionType, IConnectionSignalStrength>>
}
