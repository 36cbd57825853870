/*
 * Callback that receives a character sequence judged valid.
 */
package com.brabefen.luna.ui.widgets

interface ValidCallback {
    fun onValidSequence(sequence: CharSequence)
}
