/*
 * Gson request body that serializes the lock ID under the JSON key LockID.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

import com.google.gson.annotations.SerializedName

data class AddLockBridgeBody(
    @SerializedName("LockID")
    val lockId: String
)
