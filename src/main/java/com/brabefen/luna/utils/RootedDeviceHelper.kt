/*
 * Contract for rooted-device checks, called directly or through an Rx Single.
 */
package com.brabefen.luna.utils

import android.content.Context
import io.reactivex.Single

interface RootedDeviceHelper {
    fun checkRootedDevice(context: Context)

    fun checkRootedDeviceRx(context: Context): Single<Unit>

}
