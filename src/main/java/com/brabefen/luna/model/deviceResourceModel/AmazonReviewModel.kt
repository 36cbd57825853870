/*
 * Holds a product's name, ASIN and store URL, all nullable, as a Parcelable.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AmazonReviewModel(
    val productName: String?,
    val productAsin: String?,
    val storeURL: String?
) : Parcelable
