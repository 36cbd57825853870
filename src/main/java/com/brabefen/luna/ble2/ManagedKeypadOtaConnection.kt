/*
 * Opens an OTA connection to a keypad and reduces it to one emission once the connection is
 * authorized. Each signal from openOtaConnection becomes an error if the keypad holds a connection
 * error, otherwise the keypad itself. Unauthorized signals are filtered out and the first survivor
 * ends the stream. close shuts down the stored keypad's OTA v2 connection.
 */
package com.brabefen.luna.ble2

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.model.Keypad
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.atomic.AtomicBoolean

@StabilityInferred(parameters = 0)
class ManagedKeypadOtaConnection {
    private var keypad: Keypad? = null
    private val closed = AtomicBoolean()

    fun close() {
        closed.set(true)
        keypad?.closeOtaV2Connection()
    }

    fun open(keypad: Keypad): Flowable<Keypad> {
        // Stored so close can reach it; close before open shuts nothing down.
        this.keypad = keypad

        return keypad.openOtaConnection()
            .switchMap(ErrorOrKeypadMapper(keypad))
            .filter(AuthorizedOtaPredicate)
            .firstOrError()
            .toFlowable()
    }

    // maps an ota connection opened signal into an okay signal (if no error) or transitions to an error if bluetooth error occurred.
    private class ErrorOrKeypadMapper(private val keypad: Keypad) : Function<Keypad, Flowable<Keypad>> {
        override fun apply(it: Keypad): Flowable<Keypad> = when {
            keypad.otaV2ConnectionErrorError != null -> {
                // Cleared first so the next signal is not failed by the same stale error.
                keypad.clearOtaV2ConnectionErrorError()
                Flowable.error(Throwable("Bluetooth Error"))
            }
            else -> Flowable.just(keypad)
        }
    }

    // only allow authorized ota connections
    private object AuthorizedOtaPredicate : Predicate<Keypad> {
        override fun test(it: Keypad): Boolean {
            return it.hasAuthorizedOtaConnection()
        }
    }
}
