/*
 * Gson request body carrying two integers under "mRand1" and "mRand2", both defaulting to zero.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class InitiateBLECommunicationRequest(
    @SerializedName("mRand1")
    val rand1: Int = 0,
    @SerializedName("mRand2")
    val rand2: Int = 0,
)
