/*
 * A Parcelable value that records only whether the OAuth flow was completed.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GenericBrabeFenOauthPartnerResult(val completedOauth: Boolean) : Parcelable
