package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @description Model class to represent the Questionnaire
 */
@Parcelize
data class DeterminationModel(
    @SerializedName("startScreen") val startScreenData: DeterminationScreenData? = null,
    @SerializedName("endScreen") val endScreenData: DeterminationScreenData? = null,
    @SerializedName("questionnaire") val questionnaire: Map<String, DeterminationQuestion>? = null,
    @SerializedName("firstQuestion") val firstQuestionId: String? = null
) : Parcelable
