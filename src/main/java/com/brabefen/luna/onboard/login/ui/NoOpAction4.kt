/*
 * A parameterless empty lambda that performs no action when called.
 */
package com.brabefen.luna.onboard.login.ui

internal val NoOpAction4 = {}
