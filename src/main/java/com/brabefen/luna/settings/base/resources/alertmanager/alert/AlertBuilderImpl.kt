/*
 * Implements Alert and AlertBuilder in one object, so the setters fill this instance's own fields
 * and show hands this instance to the injected OnShowListener, which does the display. Fields left
 * unset keep a SHORT duration, an empty message and no action.
 */
package com.brabefen.luna.settings.base.resources.alertmanager.alert

import android.content.Context

class AlertBuilderImpl(
    private val context: Context,
    private val showListener: Alert.OnShowListener
) : Alert, AlertBuilder {

    override var duration: Duration = Duration.SHORT

    override var message: CharSequence = ""

    override var action: Pair<CharSequence, Alert.OnActionListener>? = null

    override fun setDuration(duration: Duration): AlertBuilder {
        this.duration = duration

        return this
    }

    override fun setMessage(msgResId: Int): AlertBuilder {
        // The resource id is resolved through the Context when this is called, and the stored
        // value is the resulting text.
        this.message = context.getText(msgResId)

        return this
    }

    override fun setMessage(msg: CharSequence): AlertBuilder {
        this.message = msg

        return this
    }

    override fun setAction(
        actionTextResId: Int,
        actionListener: Alert.OnActionListener
    ): AlertBuilder {
        // A second call to setAction replaces the earlier text and listener pair, because only one
        // action is kept.
        this.action = context.getText(actionTextResId) to actionListener

        return this
    }

    override fun setAction(
        actionText: CharSequence,
        actionListener: Alert.OnActionListener
    ): AlertBuilder {
        this.action = actionText to actionListener

        return this
    }

    override fun show() {
        showListener.onShow(this)
    }
}
