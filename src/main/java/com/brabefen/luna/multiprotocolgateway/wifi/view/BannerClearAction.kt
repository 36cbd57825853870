/*
 * Wraps HubSettingViewModel.clearBannerMessage in a class that can be passed wherever a (Boolean)
 * -> Unit callback is expected.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel

private class BannerClearAction(private val model: HubSettingViewModel) : (Boolean) -> Unit {
    private fun clearBanner(cleared: Boolean) {
        model.clearBannerMessage()
    }

    /**
     * Calling the object runs clearBanner.
     */
    override fun invoke(cleared: Boolean) = clearBanner(cleared)
}
