/*
 * A marker hierarchy that classifies how a credential reaches a lock. Only IBle declares a member,
 * which exposes its managed BLE connection.
 */
package com.brabefen.luna.system.credential.transportMode

import com.brabefen.luna.ble2.ManagedLockConnection

interface ITransportMode {
    interface IRemote : ITransportMode {
        interface IConnect : IRemote
    }

    interface IAppToDevice : ITransportMode {
        interface IBle : IAppToDevice {
            fun getBLEConnection(): ManagedLockConnection
        }
    }

    interface IWeakReference : IAppToDevice {
        interface IBleWeakReference : IWeakReference
    }
}
