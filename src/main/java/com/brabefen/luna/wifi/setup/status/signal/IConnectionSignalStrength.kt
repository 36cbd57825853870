/*
 * Pairs a graded signal quality with its raw integer signal strength.
 */
package com.brabefen.luna.wifi.setup.status.signal

interface IConnectionSignalStrength {
    val signalQuality: SignalQuality
    val signalStrength: Int
}
