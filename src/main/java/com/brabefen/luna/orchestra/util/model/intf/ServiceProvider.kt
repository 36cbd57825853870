/*
 * Parcelable service-provider contract in which label, description, link, id and branding may each
 * be null.
 */
package com.brabefen.luna.orchestra.util.model.intf

import android.os.Parcelable

interface ServiceProvider: Parcelable {
    val providerLabel:String?
    val description:String?
    val descriptionUrl:String?
    val providerId:String?
    val providerBranding: ProviderBranding?
}
