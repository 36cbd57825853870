/*
 * Pairs a KeypadConstants.AkParam with the callback awaiting its response.
 */
package com.brabefen.ble2

import com.bradalia.ble2.proto.keypad.KeypadConstants

data class KeypadPendingCommand(val akParam: KeypadConstants.AkParam, val responseCallback: KeypadResponseCallback)
