/*
 * Carries the completion reported by Amazon setup, plus optional error and state strings and a
 * package name, as a Parcelable that fits in navigation args. Callers branch on resultEnum, which
 * folds the free-form completion string into three cases.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import java.util.Locale
import kotlinx.android.parcel.Parcelize

@Parcelize
@StabilityInferred(parameters = 1)
data class SetupResultByAmazon(val completion: String,
                               val error: String?,
                               val state: String?,
                               val appPackageName: String) : Parcelable
{

    companion object
    {
        // Compared against the lowercased completion, so these must stay lowercase.
        const val SUCCESS = "success"
        const val FAILED = "failed"
        const val CANCELED = "canceled"
    }

    // Case-insensitive: "Success" gives SUCCEEDED_BY_AMAZON, "CANCELED" gives CANCELED_BY_AMAZON,
    // and any other text, such as "timeout", falls to FAILED_BY_AMAZON.
    val resultEnum : ResultEnum
        get()
        {

            // A fixed locale keeps lowercasing independent of the device language.
            val lowerCaseCompletion = completion.lowercase(Locale.US)

            if(lowerCaseCompletion == SUCCESS)
            {
                return ResultEnum.SUCCEEDED_BY_AMAZON
            }

            return if(lowerCaseCompletion == CANCELED)
            {
                ResultEnum.CANCELED_BY_AMAZON
            } else
            {
                ResultEnum.FAILED_BY_AMAZON
            }
        }


    enum class ResultEnum
    {
        SUCCEEDED_BY_AMAZON,
        CANCELED_BY_AMAZON,
        FAILED_BY_AMAZON
    }
}
