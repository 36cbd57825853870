package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import com.brabefen.luna.ble2.LockConnection
import com.brabefen.luna.model.Lock
import com.brabefen.luna.utils.AuResult

import java.util.concurrent.Semaphore

//we want to manage all the locks in a synchronized manner
//this abstraction applies locking and safe access to inner state in order to make it happen
class SynchronizedLockConnectionDelegate {
    private val mutex = Semaphore(1)

    private var connection: LockConnection? = null

    private fun disconnect() {
        connection?.shutdown()
        connection = null
    }

    suspend fun connect(lock: Lock): AuResult<Lock> {
        mutex.acquireUninterruptibly()
        try {
            // Drops any previous connection first, so at most one lock stays connected.
            disconnect()

            val conn = LockConnection(lock)
            val result = conn.openBLConnection()
            // Kept even when opening fails, so a later close still shuts it down.
            connection = conn
            return result
        } finally {
            mutex.release()
        }
    }

    fun close() {
        mutex.acquireUninterruptibly()
        try {
            disconnect()
        } finally {
            mutex.release()
        }
    }

    suspend fun openConnection(lock: Lock): Lock? {
        val result = connect(lock)

        // Failure becomes null, so its error detail is lost here.
        return when(result) {
            is AuResult.Success -> result.value
            is AuResult.Failure -> null
        }
    }
}
