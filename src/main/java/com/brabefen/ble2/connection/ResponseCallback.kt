/*
 * Callback that delivers a response as a JSON object or a BluetoothException; both parameters are
 * nullable.
 */
package com.brabefen.ble2.connection

import com.bradalia.ble2.exceptions.BluetoothException
import org.json.JSONObject

interface ResponseCallback {
    fun onResponse(json: JSONObject?, exception: BluetoothException?)
}
