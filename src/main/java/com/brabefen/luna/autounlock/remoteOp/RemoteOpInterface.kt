/*
 * Callbacks a remote operation uses to report success or failure.
 */
package com.brabefen.luna.autounlock.remoteOp

interface RemoteOpInterface {

    fun onOpSuccess()
    fun onOpFailure()
}
