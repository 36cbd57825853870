/*
 * Parcelable holder for the two media fields of module register instructions; Gson fills them from
 * the backgroundImage and buttonIcon keys, and either may be null.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ModuleRegisterInstructionsMedia(

    @SerializedName("backgroundImage")
    var backgroundImage: String?,

    @SerializedName("buttonIcon")
    var buttonIcon: String?,

    ) : Parcelable
