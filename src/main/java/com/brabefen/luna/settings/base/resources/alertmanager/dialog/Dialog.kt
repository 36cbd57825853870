/*
 * Describes the state read from a shown dialog: through this interface, title, content and the
 * cancel flag change only through the set methods, while each button's text and callback remain
 * mutable.
 */
package com.brabefen.luna.settings.base.resources.alertmanager.dialog

interface Dialog {

    val title: CharSequence?

    val content: CharSequence?

    var positiveButtonText: CharSequence?

    var neutralButtonText: CharSequence?

    var negativeButtonText: CharSequence?

    val cancelable: Boolean

    var positiveButtonClickListener: ((Dialog, Which) -> Unit)?

    var neutralButtonClickListener: ((Dialog, Which) -> Unit)?

    var negativeButtonClickListener: ((Dialog, Which) -> Unit)?

    fun setContentText(value: CharSequence?)

    fun setTitleText(value: CharSequence?)

    fun setCancelableFlag(value: Boolean)

    /**
     * Receives the dialog when it should be displayed; DialogBuilderImpl.show passes itself here.
     */
    fun interface OnShowListener {

        fun onShow(dialog: Dialog)
    }

    fun interface OnClickListener {

        fun onClick(dialog: Dialog, which: Which)
    }
}
