/*
 * One keypad parameter entry; getParameterMap reads only key and value.
 */
package com.brabefen.luna.model.keypadHandshake

data class KeypadParamUpdate(
    var key: String? = null,
    var index: Int = 0,
    var value: Int = 0
)
