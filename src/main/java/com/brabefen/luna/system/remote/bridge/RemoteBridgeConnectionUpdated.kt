/*
 * Throwable type that carries no message, cause or fields of its own.
 */
package com.brabefen.luna.system.remote.bridge

class RemoteBridgeConnectionUpdated : Throwable()
