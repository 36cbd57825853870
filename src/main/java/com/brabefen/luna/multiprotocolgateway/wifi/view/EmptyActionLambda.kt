/*
 * Supplies one shared no-op lambda for callbacks needing no action.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

internal val emptyAction: () -> Unit = {}
