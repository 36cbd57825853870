/*
 * Defines a file-private callback that does nothing when it is invoked.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

private val BackHandlerCallback: () -> Unit = {}
