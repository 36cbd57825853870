package com.brabefen.luna.windowactuators.wifiswitch.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * Factory to produce the ViewModel.
 *
 */
@AssistedFactory
public interface WaWifiSwitchViewModelFactory
{
    /**
     * Produces a new ViewModel
     *
     * @param systemId The systemId.
     * @param serialNumber The serial number.
     * @param bssid The BSSID.
     *
     * @return A new ViewModel instance.
     */
    public fun create(
        @Assisted("systemId") systemId: String,
        @Assisted("serialNumber") serialNumber: String,
        @Assisted("bssid") bssid: String
    ): WaWifiSwitchViewModel
}
