/*
 * Builds the Connection used to talk to a Lock: either a plain LockConnection, or one wrapped in
 * decorators chosen by class token. A one-argument call resolves to the first overload, which
 * never wraps.
 */
package com.quabevan.ble.connection

import com.quabevan.ble.connection.decorators.BackgroundSyncDecorator
import com.quabevan.ble.connection.decorators.PersistentConnectionDecorator
import com.quabevan.ble.connection.decorators.ReportOperationDecorator
import com.quabevan.model.Lock

class ConnectionFactory {

    companion object{
        fun createLockConnection(device: Lock): Connection {
            return LockConnection(device)
        }

        fun createLockConnection(device: Lock, decorators: Array<Class<out Connection>> = arrayOf()): Connection {
            // wrap the base connection in each requested decorator, in the given order
            var connection: Connection = LockConnection(device)
            // Each later wrapper encloses the earlier ones, so [Persistent, Report] yields
            // Report(Persistent(LockConnection)). Classes other than the three checked are
            // skipped, and a repeated class wraps again.
            for (type in decorators) {
                if(type == PersistentConnectionDecorator::class.java) {
                    connection =  PersistentConnectionDecorator(connection)
                }
                if(type == ReportOperationDecorator::class.java) {
                    connection =  ReportOperationDecorator(connection)
                }
                if(type == BackgroundSyncDecorator::class.java) {
                    connection =  BackgroundSyncDecorator(connection)
                }
            }
            return connection
        }

        /**
         * Gives the same result as the defaulted overload, but the decorator array must be passed.
         */
        fun createLockConnectionWithDecorators(device: Lock, decorators: Array<Class<out Connection>>): Connection {
            return createLockConnection(device, decorators)
        }
    }
}
