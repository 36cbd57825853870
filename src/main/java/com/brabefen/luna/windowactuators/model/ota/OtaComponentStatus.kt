/*
 * Lists the states a component's upgrade can report, each read from its lowercase JSON name; Gson
 * gives null for unlisted names.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

enum class OtaComponentStatus {
    @SerializedName("send")         SEND,
    @SerializedName("upgrading")    UPGRADING,
    @SerializedName("success")      SUCCESS,
    @SerializedName("failed")       FAILED,
    @SerializedName("timeout")      TIMEOUT
}
