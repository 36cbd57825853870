/*
 * Time in minutes plus recurrence strings, mapped by Gson to "time" and "recurrence".
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.model

import com.google.gson.annotations.SerializedName

data class ScheduledActionData(
    @SerializedName("time")
    val timeMinutes: Long,

    @SerializedName("recurrence")
    val recurrence: List<String>,
)
