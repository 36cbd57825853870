/*
 * Wraps one pinsNotDeleted JSON field, mapped by Gson to PinsNotDeletedMessageBody.
 */
package com.quabevan.model.data

import com.google.gson.annotations.SerializedName

data class AsyncErrors (
    @field:SerializedName("pinsNotDeleted")
    var pinsNotDeleted: PinsNotDeletedMessageBody
)
