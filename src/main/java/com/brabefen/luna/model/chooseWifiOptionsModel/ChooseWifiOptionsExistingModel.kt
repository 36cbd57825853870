/*
 * Parcelable Gson model for one existing wifi option; the JSON key "deviceID" fills
 * existingBridgeId, and either field may be null.
 */
package com.brabefen.luna.model.chooseWifiOptionsModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChooseWifiOptionsExistingModel (
    @SerializedName("type")
    val type: String?,

    @SerializedName("deviceID")
    val existingBridgeId : String?
):Parcelable
