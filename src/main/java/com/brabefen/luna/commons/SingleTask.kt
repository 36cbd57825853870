/*
 * Adapts a Play Services Task into an RxJava Single. Each subscription calls the Callable to start
 * a fresh Task. One listener object then passes that Task's success or failure to the subscriber.
 * Disposing only suppresses later callbacks and does not cancel the Task.
 */
package com.brabefen.luna.commons

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

class SingleTask<T : Any>(private val task: Callable<Task<T>>) : Single<T>() {

    class TaskResultObserver<T : Any>(private val observer: SingleObserver<in T>) : Disposable,
        OnSuccessListener<T>, OnFailureListener {
        private val disposed = AtomicBoolean()
        override fun dispose() {
            disposed.compareAndSet(false, true)
        }

        override fun isDisposed(): Boolean {
            return disposed.get()
        }

        /**
         * Both callbacks check the flag, so after disposal neither onError nor onSuccess reaches
         * the observer.
         */
        override fun onFailure(e: java.lang.Exception) {
            if (!disposed.get()) observer.onError(e)
        }

        override fun onSuccess(result: T) {
            if (!disposed.get()) observer.onSuccess(result)
        }

        init {
            // This runs in the constructor, so onSubscribe reaches the observer before any result
            // callback can.
            observer.onSubscribe(this)
        }
    }

    override fun subscribeActual(observer: SingleObserver<in T>) {

        val callbackObserver = TaskResultObserver(observer)

        task.call()
            .addOnSuccessListener(callbackObserver)
            .addOnFailureListener(callbackObserver)
    }
}
