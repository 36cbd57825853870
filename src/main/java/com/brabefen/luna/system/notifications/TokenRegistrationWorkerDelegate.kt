/*
 * Declares the Rx Single that performs token registration and yields a WorkManager result.
 */
package com.brabefen.luna.system.notifications

import androidx.work.ListenableWorker
import io.reactivex.Single

interface TokenRegistrationWorkerDelegate {
    fun createWork(token: String?, debug: String?): Single<ListenableWorker.Result>
}
