/*
 * Gson model of a lock's battery details, mapping JSON keys such as lastChangeVoltage onto
 * renamed, nullable properties.
 */
package com.quabevan.network.model.lock

import com.google.gson.annotations.SerializedName

data class BatteryInfoData(
  @SerializedName("level")
  val level: Double?,
  @SerializedName("warningState")
  val warningState: String?,
  @SerializedName("infoUpdatedDate")
  val infoUpdated: String?,
  @SerializedName("lastChangeDate")
  val lastChanged: String?,
  @SerializedName("lastChangeVoltage")
  val latestVoltage: Int?
)
