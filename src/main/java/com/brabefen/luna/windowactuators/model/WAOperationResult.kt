package com.brabefen.luna.windowactuators.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelable Data class representing an operation result.
 *
 * @constructor
 *
 * @property[message] The result message.
 */
@Parcelize
data class WAOperationResult(
    val message:String
): Parcelable
