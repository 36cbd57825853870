/*
 * Another empty Unit lambda, available as a callback that does nothing.
 */
package com.brabefen.luna.onboard.login.ui

internal val NoOpAction2 = {}
