/*
 * Gson request body with one flag, serialized under the JSON key hideActivityLog.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class HideActivityBody (
    @SerializedName("hideActivityLog") val hideActivityLog: Boolean)
