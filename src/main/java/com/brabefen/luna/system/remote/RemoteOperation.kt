/*
 * Declares remote operations on a Lock: recording a known lock and door state, sending bridge
 * commands with or without listening, reading or observing remote status, fetching lock info, and
 * clearing a connection. Status results come as RxJava Flowables of RemoteLockStatus, while the
 * no-listen send only signals completion.
 */
package com.brabefen.luna.system.remote

import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.bridge.RemoteLockStatus

import io.reactivex.Completable
import io.reactivex.Flowable

interface RemoteOperation {
    fun setKnownState(lock: Lock, lockStatus: LockStatus, doorState: DoorState?)
    fun sendRemoteCommand(lock: Lock, operation: Bridge.BridgeOperation): Flowable<RemoteLockStatus>
    fun sendRemoteCommandNoListen(lock: Lock, operation: Bridge.BridgeOperation): Completable
    fun getCurrentStatus(lock: Lock): RemoteLockStatus
    fun clearConnection(lock: Lock)
    fun getRemoteLockInfo(
        lock: Lock,
        isSetup: Boolean,
    ): Flowable<RemoteLockStatus>
    fun observeRemoteLockState(lock: Lock): Flowable<RemoteLockStatus>
}
