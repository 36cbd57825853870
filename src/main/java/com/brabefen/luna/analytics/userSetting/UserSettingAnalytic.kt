/*
 * Logs a user-setting analytics event by wrapping it in LunaEventV3.
 */
package com.brabefen.luna.analytics.userSetting

import com.brabefen.luna.analytics.LunaEventV3
import com.brabefen.luna.analytics.common.Event

object UserSettingAnalytic {

    fun log(event: Event) {
        LunaEventV3(event).logThis()
    }

}
