/*
 * Wraps one code string in a Parcelable value that can be passed through Android bundles or
 * intents.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AmazonAlexaOauthPartnerResult(val code: String) : Parcelable
