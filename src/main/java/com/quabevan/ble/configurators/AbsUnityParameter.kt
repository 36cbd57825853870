package com.quabevan.ble.configurators

import com.quabevan.ble2.proto.UnityParameterIndex

/**
 * A Unity setting as a Parameter: named by its index's parameter name, its real value is the
 * lock code (a Short).
 */
abstract class AbsUnityParameter(index: UnityParameterIndex) : Parameter<Short>(index.parameterName) {

    open val parameterIndex: UnityParameterIndex = index

    override var marshalledValue: Int?
        get() = realValue?.toInt()
        set(value) {
            realValue = value?.toShort()
        }

    override var value: Any?
        get() = realValue
        set(value) {
            if (value is Number) {
                realValue = value.toShort()
            }
        }
}
