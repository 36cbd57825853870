/*
 * A function object that takes an Intent, ignores it and returns Unit.
 */
package com.brabefen.luna.windowactuators.setup.view

import android.content.Intent

private object EmptyIntentCallback : (Intent) -> Unit {
    override fun invoke(intent: Intent) = Unit
}
