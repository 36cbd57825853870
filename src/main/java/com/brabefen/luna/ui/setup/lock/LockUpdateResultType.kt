/*
 * Defines the fixed set of lock-update outcomes as parcelable singletons, so a result can be
 * carried in a Bundle or Intent. A when expression over this sealed class must cover all five.
 */
package com.brabefen.luna.ui.setup.lock

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class LockUpdateResultType : Parcelable {

    @Parcelize
    object LockUpdateUnknownResult : LockUpdateResultType()

    @Parcelize
    object LockUpdateResultSuccess : LockUpdateResultType()

    @Parcelize
    object LockUpdateResultFailed : LockUpdateResultType()

    @Parcelize
    object LockUpdateContactCustomerSupport : LockUpdateResultType()

    @Parcelize
    object LockUpModuleRegistrationFailed : LockUpdateResultType()
}
