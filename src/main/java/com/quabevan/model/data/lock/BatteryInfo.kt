/*
 * Groups nullable battery readings: level, warning state, voltage and two Joda DateTime
 * timestamps.
 */
package com.quabevan.model.data.lock

import org.joda.time.DateTime

data class BatteryInfo(
    val level: Double?,
    val warningState: String?,
    val infoUpdated: DateTime?,
    val lastChanged: DateTime?,
    val latestVoltage: Int?
)
