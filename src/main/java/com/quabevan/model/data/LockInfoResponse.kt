/*
 * Gson model of one lock record: its ID, name, type, timestamps and house ID.
 */
package com.quabevan.model.data

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * JSON keys are capitalized except houseId, and the Date fields parse with the Gson instance's
 * date format.
 */
data class LockInfoResponse(
    @SerializedName("LockID")val lockId: String?,
    @SerializedName("LockName")val lockName:String?,
    @SerializedName("Type")val type:String?,
    @SerializedName("Updated")val updated:Date?,
    @SerializedName("Created")val created:Date?,
    @SerializedName("houseId")val houseId:String?)
