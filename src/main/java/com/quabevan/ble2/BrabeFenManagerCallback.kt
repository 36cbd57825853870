/*
 * Gives the Nordic BLE manager callbacks a package-local name, adding no members.
 */
package com.quabevan.ble2

import no.nordicsemi.android.ble.BleManagerCallbacks

interface BrabeFenManagerCallback : BleManagerCallbacks
