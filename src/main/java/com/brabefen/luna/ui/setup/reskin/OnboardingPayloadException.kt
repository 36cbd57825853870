/*
 * An Exception subclass that carries only a message and adds no other state.
 */
package com.brabefen.luna.ui.setup.reskin

class OnboardingPayloadException(message: String) : Exception(message)
