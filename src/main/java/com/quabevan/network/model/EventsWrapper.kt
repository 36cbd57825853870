/*
 * Holds one page of events and the raw next-page string. endParameter reads the "end" query value
 * from that string.
 */
package com.quabevan.network.model

import android.net.Uri

class EventsWrapper (
    var endStr: String? = null,
    var events: List<Event>? = emptyList()
) {
    val endParameter: String?
        get() {
            // For "/events?end=42" this yields "42". An empty string, a missing parameter or a
            // blank value gives null.
            return if (endStr.isNullOrEmpty()) null else
                Uri.parse(endStr).getQueryParameter("end").let {
                    if (it.isNullOrBlank()) null else it
                }
        }
}
