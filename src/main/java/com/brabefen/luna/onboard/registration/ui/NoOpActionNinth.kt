/*
 * Singleton zero-argument callback that does nothing when invoked; returns Unit.
 */
package com.brabefen.luna.onboard.registration.ui

object NoOpActionNinth: () -> Unit { override fun invoke() = Unit }
