/*
 * Dagger assisted factory that builds HubSettingViewModel for a nullable systemId.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface HubSettingViewModelFactory {
    fun create(systemId: String?): HubSettingViewModel
}
