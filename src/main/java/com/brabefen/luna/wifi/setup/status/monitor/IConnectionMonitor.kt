package com.brabefen.luna.wifi.setup.status.monitor

/**
 * Enable the caller to verify a server connection exists
 */
interface IConnectionMonitor {
    /**
     * Test for Server Connectivity
     *
     * @return true if client device is connected to server
     */
    @Throws(InterruptedException::class)
    fun isConnectedToServer(): Boolean

    /**
     * Wait for a server connection, at most [timeoutOverrideMs] milliseconds
     *
     * @param timeoutOverrideMs Max time to wait for a connection (milliseconds)
     *
     * @return Whether a connection was established or not.
     */
    fun waitForServerConnection(timeoutOverrideMs: Long = 0L): Boolean
}
