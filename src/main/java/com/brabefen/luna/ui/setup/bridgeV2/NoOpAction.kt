/*
 * Shared empty lambda for any caller that needs an action that does nothing.
 */
package com.brabefen.luna.ui.setup.bridgeV2

val NoOpAction: () -> Unit = { }
