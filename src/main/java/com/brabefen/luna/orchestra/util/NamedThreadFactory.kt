package com.brabefen.luna.orchestra.util

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

/**
 * A [ThreadFactory] that names the threads it produces.
 *
 * Threads are named `name`, `name-1`, `name-2`, etc. It also provides the ability to customize the priority of the
 * threads it produces.
 */
class NamedThreadFactory @JvmOverloads constructor(
    val threadName: String,
    priority: Int = Thread.NORM_PRIORITY) : ThreadFactory
{
    // Atomic so that concurrent newThread calls never get the same suffix.
    private var threadCounter = AtomicInteger()

    companion object
    {
        // With validation off, checkAndClamp only caps at MAX_PRIORITY, and zero or negative
        // values pass through unchanged.
        private val validatePriority = false

        @Suppress("RedundantIf")
        private fun checkAndClamp(priority : Int) : Int
        {
            if(validatePriority)
            {
                if(priority in 1..10)
                {
                    if(priority > Thread.MAX_PRIORITY)
                    {
                        return Thread.MAX_PRIORITY
                    }
                    else
                    {
                        return priority
                    }
                }
                else
                {
                    throw IllegalArgumentException("priority must be a number inclusively between 1 and 10; found $priority")
                }
            }

            return min(priority, Thread.MAX_PRIORITY)
        }
    }

    /**
     * The priority to be used for threads that are to be created.
     */
    private val priority: Int = checkAndClamp(priority)

    private fun nextThreadName(): String
    {
        // Counter 0 gives the bare name, then e.g. "io-1", "io-2".
        val counter = threadCounter.getAndIncrement()
        return if(counter > 0)
        {
            "%s-%d".format(threadName, counter)
        }
        else
        {
            threadName
        }
    }

    // Counts the names handed out, which equals the number of threads created.
    val threadsCreated: Int get() = threadCounter.get()

    /**
     * Create a new thread based on Runnable
     *
     * @param runnable a runnable to be executed by new thread instance
     * @return the new thread
     */
    override fun newThread(runnable: Runnable?): Thread
    {
        val thread = Thread(runnable, nextThreadName())
        // Below MIN_PRIORITY the thread keeps the priority it inherited from the creating thread.
        if(priority >= Thread.MIN_PRIORITY)
        {
            thread.priority = priority
        }

        return thread
    }
}
