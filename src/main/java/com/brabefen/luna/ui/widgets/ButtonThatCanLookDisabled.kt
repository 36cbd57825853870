/*
 * Extends an AppCompat button with a looksDisabled flag that adds a custom drawable state, so
 * state-list resources can style the button as disabled without changing whether it is enabled.
 */
package com.brabefen.luna.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.brabefen.luna.R

class ButtonThatCanLookDisabled : AppCompatButton {

    var looksDisabled: Boolean = false
        set(value) {
            field = value
            // Forces onCreateDrawableState to run again so the new flag shows in the drawable
            // state.
            refreshDrawableState()
        }

    constructor (context: Context) : super(context)

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor (context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one spare slot so mergeDrawableStates has room for the custom state.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (looksDisabled) {
            View.mergeDrawableStates(drawableState, looksDisabledState)
        }
        return drawableState
    }

    companion object {
        private val looksDisabledState = intArrayOf(R.attr.state_looks_disabled)
    }
}
