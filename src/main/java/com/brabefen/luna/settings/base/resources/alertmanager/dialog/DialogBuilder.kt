/*
 * A chained builder for a dialog: every setter returns a builder so calls can be strung together,
 * and each text can be given directly or as an Android string resource id. show is the final step,
 * handing the configured dialog off for display.
 */
package com.brabefen.luna.settings.base.resources.alertmanager.dialog

interface DialogBuilder {

    fun setCancelable(cancelable: Boolean): DialogBuilder

    fun setContent(content: CharSequence?): DialogBuilder

    fun setTitle(title: CharSequence?): DialogBuilder

    fun setContent(contentResId: Int): DialogBuilder

    fun setNegativeButton(text: CharSequence?, listener: ((Dialog, Which) -> Unit)?): DialogBuilder

    fun setNeutralButton(textResId: Int, listener: ((Dialog, Which) -> Unit)?): DialogBuilder

    fun setNeutralButton(text: CharSequence?, listener: ((Dialog, Which) -> Unit)?): DialogBuilder

    fun setPositiveButton(textResId: Int, listener: ((Dialog, Which) -> Unit)?): DialogBuilder

    fun setPositiveButton(text: CharSequence?, listener: ((Dialog, Which) -> Unit)?): DialogBuilder

    fun setTitle(titleResId: Int): DialogBuilder

    fun setNegativeButton(textResId: Int, listener: ((Dialog, Which) -> Unit)?): DialogBuilder

    fun show()
}
