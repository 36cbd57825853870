/*
 * Callback receiving a keypad response as JSON or an exception, either possibly null.
 */
package com.brabefen.ble2

import org.json.JSONObject

interface KeypadResponseCallback {
    fun onResponse(json: JSONObject?, exception: Exception?)
}
