package com.brabefen.luna.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

const val RATIO_WINDOW_HEIGHT = 4
const val DEFAULT_CHILD_VIEW_INDEX = 0
const val DEFAULT_USABLE_HEIGHT_PREVIOUS = 0

/**
 * Helps inform consumers if the keyboard is visible or not.
 *
 * @param listener The interface to help consumers of this library get notified.
 */
fun Activity.addKeyboardStateListener(listener: OnKeyboardVisibilityListener) {
    val contentFrameLayout =
        findViewById<FrameLayout>(android.R.id.content)!!
    var previousUsableHeight = DEFAULT_USABLE_HEIGHT_PREVIOUS
    (contentFrameLayout.getChildAt(DEFAULT_CHILD_VIEW_INDEX)?.apply {
        // Not registered when the content frame has no child, so the listener is then never
        // called.
        viewTreeObserver.addOnGlobalLayoutListener {
            val currentUsableHeight = getVisibleHeight(this)
            // Fires only when the visible height changes. The first layout compares against 0, so
            // one show or hide call always follows registration.
            if (currentUsableHeight != previousUsableHeight) {
                val usableHeightSansKeyboard = rootView.height
                val heightDiff = usableHeightSansKeyboard - currentUsableHeight
                // The keyboard counts as shown when more than a quarter of the root height is
                // hidden. For example, with a root of 2000 and 1400 visible, 600 > 500 means
                // shown.
                if (heightDiff > usableHeightSansKeyboard / RATIO_WINDOW_HEIGHT) {
                    listener.onKeyboardShow()
                } else {
                    listener.onKeyboardHide()
                }

                previousUsableHeight = currentUsableHeight
            }
        }
    })
}

private fun getVisibleHeight(mChildOfContent: View): Int {
    val rect = Rect().also {
        mChildOfContent.getWindowVisibleDisplayFrame(it)
    }
    return rect.bottom - rect.top
}

/** Shows and hides the soft keyboard. */
class KeyboardUtils {
    companion object {
        /** Focuses [view] and opens the keyboard for it. */
        @JvmStatic
        fun showKeyboard(view: View) {
            view.requestFocus()
            view.context.getSystemService(InputMethodManager::class.java)
                ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        /** Closes the keyboard of the activity's focused view, if it shows one. */
        @JvmStatic
        fun hideKeyboard(activity: Activity) {
            val view = activity.currentFocus ?: View(activity)
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
