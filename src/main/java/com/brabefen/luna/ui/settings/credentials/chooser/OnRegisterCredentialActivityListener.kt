/*
 * Callbacks for finishing the host and hiding or showing its toolbar.
 */
package com.brabefen.luna.ui.settings.credentials.chooser

interface OnRegisterCredentialActivityListener {
    fun onFinish()

    fun onHideToolbar()

    fun onShowToolbar()
}
