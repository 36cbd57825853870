/*
 * Builds a ScheduledOperationBluetooth from a JSONObject; any missing key, including "error",
 * makes its getter throw JSONException.
 */
@file:JvmName("ScheduledOperationBluetoothResultKt")

package com.brabefen.luna.ui.settings.scheduledLockUnLock.model

import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.toRecurrence
import org.json.JSONException
import org.json.JSONObject

fun JSONObject.toScheduledOperationBluetooth(): ScheduledOperationBluetoothResult.ScheduledOperationBluetooth {
    val timeAsJson = getJSONArray("actionTime")
    if (timeAsJson.length() != 2)
        throw JSONException("actionTime should have 2 elements")

    // Hours and minutes are each cut to a signed byte before the sum, so [8, 30] gives 60 * 8 + 30
    // = 510.
    val timeByte = 60 * timeAsJson.getInt(0).toByte() + timeAsJson.getInt(1).toByte()
    return ScheduledOperationBluetoothResult.ScheduledOperationBluetooth(
        index = getInt("index").toByte(),
        operationType = ScheduledOperationBleType.from(getInt("operationType")),
        recurrence = getInt("recurring").toByte().toRecurrence(),
        timeMinutes = timeByte.toLong(),
        error = getInt("error")
    )
}
