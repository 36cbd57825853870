/*
 * An empty lambda with no parameters, which returns Unit when invoked.
 */
package com.brabefen.luna.onboard.login.ui

internal val NoOpAction3 = {}
