/*
 * One question of the DeterminationModel questionnaire map, holding its texts, an animation URL
 * and its answers.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The JSON key lottieAnimationUrl fills animationUrl, and every field defaults to null.
 */
@Parcelize
data class DeterminationQuestion(
    @SerializedName("titleText") val titleText: String? = null,
    @SerializedName("questionText") val questionText: String? = null,
    @SerializedName("lottieAnimationUrl") val animationUrl: String? = null,
    @SerializedName("answers") val answers: List<DeterminationAnswer>? = null
) : Parcelable
