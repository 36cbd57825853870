package com.quabevan.ble.configurators

/**
 * "name=…, value=…, marshalled=…" for logs.
 */
fun parameterDebugString(parameter: Parameter<*>): String =
    "name=${parameter.name}, value=${parameter.value}, marshalled=${parameter.marshalledValue}"

/**
 * "index=…, key=…" of a Unity setting, for logs.
 */
fun unityParameterDebugString(parameter: UnityParameter): String =
    "index=${parameter.parameterIndex}, key=${parameter.parameterIndex.lockCommKey}"
