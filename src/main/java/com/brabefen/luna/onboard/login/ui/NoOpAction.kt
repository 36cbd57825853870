/*
 * An empty lambda returning Unit, usable as a do-nothing callback.
 */
package com.brabefen.luna.onboard.login.ui

internal val NoOpAction = {}
