/*
 * Gson- and Parcelable-ready model grouping quick messages under the language code they belong to.
 */
package com.brabefen.luna.model.capability

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuickMessage(
    @SerializedName("languageCode") val languageCode: String,
    @SerializedName("quickMessages") val quickMessages: List<Message>
) : Parcelable
