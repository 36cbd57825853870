/*
 * Gson model of the battery warning popup's state, title and message, each of which may be null.
 */
package com.quabevan.network.model.lock

import com.google.gson.annotations.SerializedName

class BatteryWarningPopupData(
  @SerializedName("state")
  val state: String?,
  @SerializedName("title")
  val title: String?,
  @SerializedName("message")
  val message: String?
)
