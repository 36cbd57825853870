/*
 * Holds a distributor's account, product and store link, mapped from JSON keys by Gson and made
 * Parcelable by the Parcelize plugin.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DistributorModel(
    @SerializedName("accountName")
    val accountName: String?,
    @SerializedName("productName")
    val productName: String?,
    @SerializedName("productAsin")
    val productAsin: String?,
    @SerializedName("storeURL")
    val storeURL: String?
) : Parcelable
