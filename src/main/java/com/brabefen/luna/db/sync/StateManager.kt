/*
 * Holds one value behind a fair lock and pushes it to registered callbacks when updateState
 * changes it or forces a push. Reads, registration and updates take the same lock, and callbacks
 * run while it is held, in registration order.
 */
package com.brabefen.luna.db.sync

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.LinkedHashSet
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Thread-safe holder of a state value that notifies registered listeners when the state changes.
 */
internal class StateManager<T>(initialState: T) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(StateManager::class.java.simpleName)
    }

    private var state: T = initialState

    private val lock: Lock = ReentrantLock(true)
    /**
     * Registering the same lambda instance twice returns false, and that instance is still called
     * only once per update.
     */
    private val listeners: MutableSet<(T) -> Unit> = LinkedHashSet(2)

    val currentState: T
        get() {
            lock.withLock {
                return state
            }
        }


    fun registerOnStateChangedListener(listener: (T) -> Unit): Boolean {
        lock.withLock {
            return listeners.add(listener)
        }
    }

    fun unregisterOnStateChangedListener(listener: (T) -> Unit): Boolean {
        lock.withLock {
            return listeners.remove(listener)
        }
    }


    fun updateState(newState: T, forceListenerUpdate: Boolean = false): Boolean {
        lock.withLock {
            // Compares with equals, so updating from IDLE to IDLE returns false and, unless
            // forced, notifies no one.
            val stateChanged: Boolean = newState != state
            if (stateChanged) {
                state = newState
            }

            if (stateChanged || forceListenerUpdate) {
                listeners.forEach { listener -> listener.invoke(state) }
            }

            return stateChanged
        }
    }

}
