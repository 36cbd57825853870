/*
 * Declares a hook that requests location services from an Activity, with an onComplete callback.
 */
package com.brabefen.luna.autounlock.ui

import android.app.Activity

interface AutoUnlockWizardDelegate {

    fun requestLocationService(activity: Activity, resolvableRequestCode: Int, onComplete: () -> Unit)

}
