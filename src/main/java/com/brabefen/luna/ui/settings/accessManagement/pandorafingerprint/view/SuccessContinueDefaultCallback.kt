/*
 * Supplies a do-nothing default for the success screen's onContinueClick parameter.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

internal val SuccessContinueDefaultCallback: () -> Unit = {}
