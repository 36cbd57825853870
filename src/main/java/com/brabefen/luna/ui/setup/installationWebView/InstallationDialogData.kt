/*
 * A Parcelable holder of string resource IDs for an installation dialog's title, body and two
 * button labels, plus two finish-activity flags that default to false.
 */
package com.brabefen.luna.ui.setup.installationWebView

import android.os.Parcelable
import androidx.annotation.StringRes

import kotlinx.android.parcel.Parcelize

@Parcelize
data class InstallationDialogData(
    @StringRes
    val title: Int,
    @StringRes
    val content: Int,
    @StringRes
    val primaryText: Int,
    @StringRes
    val secondaryText: Int,
    val finishActivityWithPrimaryButton: Boolean = false,
    val finishActivityWithSecondButton: Boolean = false,
): Parcelable
