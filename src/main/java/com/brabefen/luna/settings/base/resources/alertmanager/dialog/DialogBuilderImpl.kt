/*
 * One object serves as both the builder and the dialog it builds: setters write straight into its
 * own fields, and show passes this same instance to the OnShowListener given at construction. The
 * resource-id overloads resolve text through the Context at the moment they are called, then
 * delegate to the CharSequence setters. Because the instance itself is handed over, any later
 * change to its fields stays visible to whoever holds it.
 */
package com.brabefen.luna.settings.base.resources.alertmanager.dialog

import android.content.Context

class DialogBuilderImpl(
    private val context: Context,
    private val listener: Dialog.OnShowListener
) : DialogBuilder,
    Dialog {

    override var title: CharSequence? = null
        private set

    override var content: CharSequence? = null
        private set

    override var positiveButtonText: CharSequence? = null

    override var neutralButtonText: CharSequence? = null

    override var negativeButtonText: CharSequence? = null

    /**
     * Defaults to true, so the dialog is cancelable unless setCancelable(false) is called.
     */
    override var cancelable: Boolean = true
        private set

    override var positiveButtonClickListener: ((Dialog, Which) -> Unit)? = null

    override var neutralButtonClickListener: ((Dialog, Which) -> Unit)? = null

    override var negativeButtonClickListener: ((Dialog, Which) -> Unit)? = null

    override fun setContentText(value: CharSequence?) {
        content = value
    }

    override fun setTitleText(value: CharSequence?) {
        title = value
    }

    override fun setCancelableFlag(value: Boolean) {
        cancelable = value
    }

    /**
     * The set...Flag and set...Text methods return Unit; let discards that and yields this, which
     * keeps the chain going.
     */
    override fun setCancelable(cancelable: Boolean): DialogBuilder = setCancelableFlag(cancelable).let { this }

    override fun setContent(content: CharSequence?): DialogBuilder = setContentText(content).let { this }

    override fun setTitle(title: CharSequence?): DialogBuilder = setTitleText(title).let { this }

    override fun setContent(contentResId: Int): DialogBuilder =
        setContentText(context.getText(contentResId)).let { this }

    override fun setNegativeButton(text: CharSequence?, listener: ((Dialog, Which) -> Unit)?): DialogBuilder =
        apply {
        negativeButtonText = text
        negativeButtonClickListener = listener
    }

    override fun setNeutralButton(text: CharSequence?, listener: ((Dialog, Which) -> Unit)?): DialogBuilder =
        apply {
        neutralButtonText = text
        neutralButtonClickListener = listener
    }

    override fun setPositiveButton(text: CharSequence?, listener: ((Dialog, Which) -> Unit)?): DialogBuilder =
        apply {
        positiveButtonText = text
        positiveButtonClickListener = listener
    }

    /**
     * Looks the text up immediately and reuses the CharSequence overload, so both overloads store
     * text and listener the same way.
     */
    override fun setNegativeButton(textResId: Int, listener: ((Dialog, Which) -> Unit)?): DialogBuilder =
        setNegativeButton(context.getText(textResId), listener)

    override fun setNeutralButton(textResId: Int, listener: ((Dialog, Which) -> Unit)?): DialogBuilder =
        setNeutralButton(context.getText(textResId), listener)

    override fun setPositiveButton(textResId: Int, listener: ((Dialog, Which) -> Unit)?): DialogBuilder =
        setPositiveButton(context.getText(textResId), listener)

    override fun show() = listener.onShow(this)

    /**
     * Only positive ids are resolved; 0 or a negative id clears the title to null instead of
     * asking the Context for it, unlike setContent and the button overloads.
     */
    override fun setTitle(titleResId: Int): DialogBuilder =
        setTitleText(if (titleResId > 0) context.getText(titleResId) else null).let { this }
}
