/*
 * Describes a short message with a display duration and an optional labelled action, plus
 * callbacks for showing it and for running the action.
 */
package com.brabefen.luna.settings.base.resources.alertmanager.alert

interface Alert {

    var duration: Duration

    var message: CharSequence

    var action: Pair<CharSequence, OnActionListener>?

    fun interface OnShowListener {
        fun onShow(alert: Alert)
    }

    fun interface OnActionListener {
        fun onAction()
    }
}
