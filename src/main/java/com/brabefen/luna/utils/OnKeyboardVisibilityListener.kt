/*
 * Callback contract with one method per keyboard visibility change.
 */
package com.brabefen.luna.utils

interface OnKeyboardVisibilityListener {
    fun onKeyboardShow()

    fun onKeyboardHide()
}
