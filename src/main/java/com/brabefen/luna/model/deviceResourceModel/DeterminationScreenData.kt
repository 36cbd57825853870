/*
 * Holds an optional image URL, text and button label for a screen, read from JSON through Gson
 * names and passed around as a Parcelable.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeterminationScreenData(
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("buttonText")
    val buttonText:String? = null
) : Parcelable
