/*
 * One more empty Unit lambda, usable wherever a do-nothing action fits.
 */
package com.brabefen.luna.onboard.login.ui

internal val NoOpAction5 = {}
