/*
 * Groups image URL strings for the module install, enrollment, entry code, unenroll and Wi-Fi
 * setup screens.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * All eight fields are required and non-null.
 */
@Parcelize
data class ModuleImageUrls(
    val installModule: String,
    val enrollModule: String,
    val enrollModuleSuccess: String,
    val enrollModuleFailure: String,
    val entryCodeManagement: String,
    val entryCodeClear: String,
    val unenrollModule: String,
    val wifiSetup: String
) : Parcelable
