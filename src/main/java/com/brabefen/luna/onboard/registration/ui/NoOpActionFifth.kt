/*
 * Singleton zero-argument callback that does nothing when invoked; returns Unit.
 */
package com.brabefen.luna.onboard.registration.ui

object NoOpActionFifth: () -> Unit { override fun invoke() = Unit }
