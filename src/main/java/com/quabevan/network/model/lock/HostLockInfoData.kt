/*
 * Gson model of the host lock's product details; productId and productTypeId are non-null Int,
 * unlike the nullable text fields.
 */
package com.quabevan.network.model.lock

import com.google.gson.annotations.SerializedName

data class HostLockInfoData(
  @SerializedName("productID")
  val productId: Int,
  @SerializedName("productTypeID")
  val productTypeId: Int,
  @SerializedName("manufacturer")
  val manufacturer: String?,
  @SerializedName("serialNumber")
  val serialNumber: String?
)
