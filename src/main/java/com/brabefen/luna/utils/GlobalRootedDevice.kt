/*
 * Reports the device to analytics when either of two root detectors flags it; the Rx method wraps
 * the same check in a Single.
 */
package com.brabefen.luna.utils

import android.content.Context
import androidx.annotation.WorkerThread
import com.brabefen.luna.analytics.FireAnalytics
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.scottyab.rootbeer.RootBeer
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle

class GlobalRootedDevice @Inject constructor() : RootedDeviceHelper {

    override fun checkRootedDevice(context: Context) {
        // Either detector alone is enough. When neither flags the device, nothing is sent.
        if (RootBeer(context).isRooted || CommonUtils.isRooted()) {
            FireAnalytics.trackRootedDevice("2025.1.0", "acme")
        }
    }

    /**
     * rxSingle runs the blocking check when subscribed and emits Unit once it returns.
     */
    @WorkerThread
    override fun checkRootedDeviceRx(context: Context): Single<Unit> = rxSingle { checkRootedDevice(context) }
}
