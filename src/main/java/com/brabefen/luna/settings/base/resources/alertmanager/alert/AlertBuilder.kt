/*
 * Fluent builder for an Alert: each setter returns the builder so calls can be chained, message
 * and action text take a resource id or text, and show ends the chain.
 */
package com.brabefen.luna.settings.base.resources.alertmanager.alert

interface AlertBuilder {

    fun setDuration(duration: Duration): AlertBuilder

    fun setMessage(msgResId: Int): AlertBuilder

    fun setMessage(msg: CharSequence): AlertBuilder

    fun setAction(
        actionTextResId: Int,
        actionListener: Alert.OnActionListener
    ): AlertBuilder

    fun setAction(
        actionText: CharSequence,
        actionListener: Alert.OnActionListener
    ): AlertBuilder

    fun show()
}
