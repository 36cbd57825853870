/*
 * Parcelable holder for a nullable FCM token and a debug setting that defaults to NONE when not
 * given.
 */
package com.brabefen.luna.model

import android.os.Parcelable
import com.brabefen.luna.system.notifications.TokenRegistrationWorker
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FcmTokenInfo(
    val token: String?,
    val debug: TokenRegistrationWorker.DEBUG_FCM = TokenRegistrationWorker.DEBUG_FCM.NONE
) : Parcelable
