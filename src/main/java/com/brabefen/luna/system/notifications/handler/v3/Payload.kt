/*
 * Carries the title, message and access request id of an Orchestra message; Gson fills it by the
 * serialized names and it travels as a Parcelable intent extra.
 */
package com.brabefen.luna.system.notifications.handler.v3

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Payload(
    @SerializedName("title") var title: String?,
    @SerializedName("message") var message: String?,
    @SerializedName("accessID") var accessRequestId: String?
) : Parcelable
