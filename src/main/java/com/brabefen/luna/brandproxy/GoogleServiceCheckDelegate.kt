/*
 * Contract for asking whether Google Play services are available.
 */
package com.brabefen.luna.brandproxy

import android.content.Context

interface GoogleServiceCheckDelegate {

    fun checkPlayServices(context: Context): Boolean
}
