/*
 * Supplies a do-nothing default for the quitting screen's onQuitCompleted parameter.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

internal val QuitScreenEmptyCallback: () -> Unit = {}
