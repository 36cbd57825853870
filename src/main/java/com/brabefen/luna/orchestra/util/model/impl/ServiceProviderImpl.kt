/*
 * Immutable service-provider record that Gson fills from JSON and that the @Parcelize-generated
 * code carries between Android components.
 */
package com.brabefen.luna.orchestra.util.model.impl

import com.brabefen.luna.orchestra.util.model.intf.ProviderBranding
import com.brabefen.luna.orchestra.util.model.intf.ServiceProvider
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ServiceProviderImpl(
        @SerializedName("providerLabel")
        override val providerLabel: String?,

        @SerializedName("description")
        override val description: String?,

        @SerializedName("descriptionUrl")
        override val descriptionUrl: String?,

        @SerializedName("providerID")
        override val providerId: String?,

        @SerializedName("providerBranding")
        override val providerBranding: ProviderBranding?
) : ServiceProvider
