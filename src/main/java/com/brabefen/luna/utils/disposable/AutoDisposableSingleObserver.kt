package com.brabefen.luna.utils.disposable

import io.reactivex.observers.DisposableSingleObserver

/**
 * Single observer that disposes itself once it succeeds or fails.
 */
class AutoDisposableSingleObserver<T : Any> : DisposableSingleObserver<T>() {

    /**
     * Errors are dropped; the observer only disposes itself.
     */
    override fun onError(e: Throwable) {
        dispose()
    }

    override fun onSuccess(t: T) {
        dispose()
    }
}
