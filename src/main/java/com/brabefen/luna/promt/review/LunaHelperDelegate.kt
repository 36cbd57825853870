/*
 * Entry point for triggering the in-app review prompt from a context.
 */
package com.brabefen.luna.promt.review

import android.content.Context

interface LunaHelperDelegate {
    fun showLunaInAppReviewDialogRequest(context: Context)
}
