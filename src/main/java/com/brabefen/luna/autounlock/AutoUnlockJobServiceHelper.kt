/*
 * Exposes an AutoUnlockJobServiceDelegate, fetched from the app entry point when each helper is
 * constructed.
 */
package com.brabefen.luna.autounlock

import com.brabefen.luna.Injector

class AutoUnlockJobServiceHelper {

    val autoUnlockJobServiceDelegate: AutoUnlockJobServiceDelegate =
        Injector.appEntryPoint.autoUnlockJobServiceDelegate()
}
