/*
 * Holds an app's display name, package name and optional logo URL.
 */
package com.brabefen.luna.ui.settings.matter.model

data class CommissioningAppModel(
    val appName: String,
    val packageName: String,
    val logoUrl: String = "",
)
