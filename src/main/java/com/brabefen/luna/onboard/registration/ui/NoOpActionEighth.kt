/*
 * Singleton zero-argument callback that does nothing when invoked; returns Unit.
 */
package com.brabefen.luna.onboard.registration.ui

object NoOpActionEighth: () -> Unit { override fun invoke() = Unit }
