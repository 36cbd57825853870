package com.brabefen.luna.utils.thread

import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * This class represents a future result of an asynchronous
 * computation.  A method is provided to set the result of the
 * computation, and the result can then be accessed from another
 * thread through the Future.get method.  This could be seen
 * as an "inside-out" of the Future abstraction.
 */
class FutureResult<V> : Future<V> {
    private val lock: Lock = ReentrantLock()
    private val condition: Condition = lock.newCondition()

    /**
     * Volatile so isDone and isCancelled can read without taking the lock.
     */
    @Volatile
    private var value: V? = null

    @Volatile
    private var cancelled = false

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
            lock.lock()
            return try {
                // A future that already holds a result cannot be cancelled. A null value means no
                // result yet, so null can never serve as a result.
                if (value != null) {
                    false
                } else {
                    // Waking every waiter lets blocked get calls see cancelled and throw
                    // CancellationException.
                    cancelled = true
                    condition.signalAll()
                    true
                }
            } finally {
                lock.unlock()
            }
    }

    @Throws(InterruptedException::class, CancellationException::class)
    override fun get(): V {
        lock.lock()
        try {
            // The loop guards against spurious wakeups. It exits only once a value is set or the
            // future is cancelled.
            while (value == null && !cancelled) {
                condition.await()
            }
            condition.signalAll()
            return value ?: throw CancellationException()
        } finally {
            lock.unlock()
        }
    }

    override fun isCancelled(): Boolean {
        return cancelled
    }

    override fun isDone(): Boolean {
        return cancelled || value != null
    }

    /**
     * Method used to set the result of the future
     *
     * @param obj Object which holds the result
     * @return Returns true if the result was set correctly and false otherwise.
     * The result is set correctly if it is not already set, and if the future
     * was not canceled.
     */
    fun set(obj: V): Boolean {
        lock.lock()
        return try {
            // A result is accepted once and never after cancel. Later calls leave the value
            // unchanged and return false.
            if (!isCancelled && value == null) {
                value = obj
                condition.signalAll()
                true
            } else {
                false
            }
        } finally {
            lock.unlock()
        }
    }

    @Throws(InterruptedException::class, CancellationException::class, TimeoutException::class)
    override fun get(timeout: Long, unit: TimeUnit): V {
        lock.lock()
        try {
            while (value == null && !cancelled) {
                // Each wakeup restarts a full timeout wait, so the total time blocked can exceed
                // timeout.
                if (!condition.await(timeout, unit)) {
                    throw TimeoutException()
                }
            }
            condition.signalAll()
            return value ?: throw CancellationException()
        } finally {
            lock.unlock()
        }
    }
}
