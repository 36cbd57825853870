/*
 * An open, empty Parcelable base that other response classes can extend.
 */
package com.brabefen.luna.model.capability.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class CapabilitiesResponse : Parcelable
