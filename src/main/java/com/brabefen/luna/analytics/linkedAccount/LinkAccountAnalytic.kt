package com.brabefen.luna.analytics.linkedAccount

import com.brabefen.luna.analytics.LunaEventV3
import com.brabefen.luna.analytics.common.Event

object LinkAccountAnalytic {
    /**
     * @param event The link account event to log.
     */
    @JvmStatic
    fun log(event: Event) {
        // Each call builds a new LunaEventV3 around the event and logs it.
        LunaEventV3(event).logThis()
    }
}
