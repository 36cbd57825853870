/*
 * Turns an Event's title into styled text by first unescaping HTML entities, then parsing the
 * result as HTML in legacy mode.
 */
package com.brabefen.luna.ui.main.house.activityFeed

import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.quabevan.network.model.Event
import org.unbescape.html.HtmlEscape

internal fun Event.getPrettyUnescapeTitle(): Spanned {
    val unescapeStr = HtmlEscape.unescapeHtml(title)
    return HtmlCompat.fromHtml(unescapeStr, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
