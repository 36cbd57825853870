/*
 * Carries an optional key code string, which is null when none is given.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model

data class PandoraFPOperationResult(val keyCode: String? = null)
