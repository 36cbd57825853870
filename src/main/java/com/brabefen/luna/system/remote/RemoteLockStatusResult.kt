/*
 * Wraps a remote lock status request as either a success carrying the status or a failure carrying
 * its Throwable. The transform extension turns a StateFlow of these results into an RxJava
 * Flowable of plain statuses.
 */
package com.brabefen.luna.system.remote

import com.brabefen.luna.model.bridge.RemoteLockStatus

import io.reactivex.Flowable

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlowable

sealed class RemoteLockStatusResult {

    data class Success(val remoteLockStatus: RemoteLockStatus) : RemoteLockStatusResult()

    data class Failure(val exception: Throwable) : RemoteLockStatusResult()

    companion object {
        // Emits the status of each success; a failure is rethrown into the stream.
        fun StateFlow<RemoteLockStatusResult>.transform(): Flowable<RemoteLockStatus> {
            // The first Failure collected ends the Flowable with an error. A StateFlow never
            // completes, so the Flowable otherwise runs until cancelled.
            return this.map {
                when(it) {
                    is Success -> it.remoteLockStatus
                    is Failure -> throw it.exception
                }
            }.asFlowable()
        }
    }
}
