/*
 * Supplies a do-nothing default for the success screen's onCancelClick parameter.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

internal val SuccessCancelDefaultCallback: () -> Unit = {}
