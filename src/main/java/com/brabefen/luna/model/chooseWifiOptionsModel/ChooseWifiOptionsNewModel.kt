/*
 * Parcelable Gson model for one new wifi option, read from the JSON "type" and "name" keys, either
 * of which may be null.
 */
package com.brabefen.luna.model.chooseWifiOptionsModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChooseWifiOptionsNewModel (
    @SerializedName("type")
    val type: String?,

    @SerializedName("name")
    val name: String?):Parcelable
