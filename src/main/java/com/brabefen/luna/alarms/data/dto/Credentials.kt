/*
 * Parcelable, Gson-mapped alarm credential. type is a free string, and pin and keyFobId are each
 * nullable.
 */
package com.brabefen.luna.alarms.data.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Credentials(
    @SerializedName("type")
    val type: String,
    @SerializedName("pin")
    val pin: String?,
    @SerializedName("keyFobID")
    val keyFobId: String?
) : Parcelable
