/*
 * Wraps a context as a no-argument callback that opens the video guide with it.
 */
package com.brabefen.luna.cameras.videoplayback.view

import android.content.Context

private class GetHelpReference(private val context: Context) : () -> Unit {
    override fun invoke() = openVideoGuide(context = context)
}
