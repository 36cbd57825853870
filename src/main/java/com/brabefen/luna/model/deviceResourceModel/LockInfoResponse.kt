/*
 * Holds a lock's id, name, type, timestamps and house id, each nullable.
 */
package com.brabefen.luna.model.deviceResourceModel

import java.util.Date

data class LockInfoResponse(
    val LockID: String?,
    val LockName: String?,
    val Type: String?,
    val Updated: Date?,
    val Created: Date?,
    val houseId: String?
)
