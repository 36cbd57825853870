/*
 * Turns a reported LockState into a suspended Boolean result. In the Init state it defers to the
 * view model's updateHostLockCapabilities and resumes with whatever Boolean that callback
 * delivers. Any other state resumes with false at once.
 */
package com.brabefen.luna.ui.setup.lock

import com.brabefen.ble2.proto.LockState

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class InitStateCallback(
    private val continuation: CancellableContinuation<Boolean>,
    private val viewModel: LockUpdateViewModel
):((LockState) -> Unit){

    override fun invoke(lockState: LockState) {
        if(lockState == LockState.Init){
            viewModel.updateHostLockCapabilities { continuation.resume(it) }
        }else {
            continuation.resume(false)
        }
    }
}
