/*
 * A sealed hierarchy of throwables, so a when over it can be exhaustive; only NoAccessException
 * carries data (a time string), and the others are singletons.
 */
package com.brabefen.luna.windowactuators.model.dashboard

sealed class WADashboardException : Throwable() {
    data class NoAccessException(val time: String) : WADashboardException()
    object LoadWAErrorException : WADashboardException()
    object WindowControlNoConnectionException : WADashboardException()

    object OperateWindowControlException : WADashboardException()
}
