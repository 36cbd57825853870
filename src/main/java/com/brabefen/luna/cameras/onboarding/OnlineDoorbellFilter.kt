/*
 * A predicate over successful doorbell results that passes those online or in standby. The
 * companion keeps one shared instance.
 */
package com.brabefen.luna.cameras.onboarding

import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.utils.AuResult

class OnlineDoorbellFilter : (AuResult.Success<Doorbell>) -> Boolean {
    override fun invoke(it: AuResult.Success<Doorbell>): Boolean {
        return it.value.isOnlineOrStandby
    }

    companion object {
        val instance = OnlineDoorbellFilter()
    }
}
