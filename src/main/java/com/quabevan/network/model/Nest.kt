/*
 * Carries the fields StoryOrEventTypeAdapter reads from an event's nest object; @Parcelize
 * generates the Parcelable code so Android bundles can carry it.
 */
package com.quabevan.network.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Nest (val deviceName: String?,
                 val activityZones: List<String>,
                 val animatedURL: String?,
                 val imageURL: String?,
                 val startTime: String?,
                 val endTime: String?,
                 val appURL: String?): Parcelable
