package com.quabevan.ble.configurators

import com.brabefen.ble2.proto.UnitySettings
import com.quabevan.ble2.proto.UnityParameterIndex

/**
 * A setting kept by a Unity lock: it travels as the value's lock code under its parameter index.
 */
interface UnityParameter {
    var parameterValue: UnitySettings.UnityVolume
    val parameterIndex: UnityParameterIndex
}
