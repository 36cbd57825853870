/*
 * Supplies the last known Location to callers; implementations may return null.
 */
package com.brabefen.luna.utils

import android.location.Location

interface LocationResultDelegate {
    fun getLastLocation(): Location?
}
