package com.brabefen.luna.model.capability

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Defines an object that is used to define quick responses.
 * Constructs a Message object.
 *
 * @property replyId the reply identifier.
 * @property text the reply text.
*/
@Parcelize
data class Message (
    @SerializedName(value = "replyID") val replyId: Int,
    @SerializedName(value = "text") val text: String
): Parcelable
