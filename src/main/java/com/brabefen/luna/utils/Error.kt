/*
 * Parcelable error kinds, each holding a string resource id for its default message.
 */
package com.brabefen.luna.utils

import android.os.Parcelable
import com.brabefen.luna.R
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so an exhaustive when over it needs just these three branches.
 */
sealed class Error(val defaultMessageId: Int) : Parcelable {
    @Parcelize
    data object ServerError : Error(R.string.server_error_content)

    @Parcelize
    data object NetworkError : Error(R.string.network_error_dialog_content_v3)

    @Parcelize
    data object UnknownError : Error(R.string.all_unknown_error)
}
