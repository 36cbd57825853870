/*
 * Callback through which a listener receives a selected item as an Intent.
 */
package com.brabefen.luna.ui.firstRun.onboarding

import android.content.Intent

interface ImageDevicePickerSelectionListener {
    fun onItemSelected(intent: Intent)
}
