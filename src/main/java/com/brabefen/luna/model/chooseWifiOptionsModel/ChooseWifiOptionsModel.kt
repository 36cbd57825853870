/*
 * Parcelable Gson container that reads the JSON "new" and "existing" arrays into separate lists of
 * new and existing wifi option models.
 */
package com.brabefen.luna.model.chooseWifiOptionsModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChooseWifiOptionsModel(
    @SerializedName("new")
    val newWifiOptions: List<ChooseWifiOptionsNewModel>,

    @SerializedName("existing")
    val existingWifiOptions: List<ChooseWifiOptionsExistingModel>
):Parcelable
