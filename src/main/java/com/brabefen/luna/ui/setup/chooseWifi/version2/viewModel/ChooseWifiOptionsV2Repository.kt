/*
 * Fetches the Wi-Fi options for a given lock through an API client wrapper that each repository
 * instance builds once from the shared API.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel

import com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult

class ChooseWifiOptionsV2Repository {

    private val apiClientWrapper: BrabeFenAPIClientWrapper =
        BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI())

    /**
     * Returns the wrapper's result unchanged, whether it is a success or a failure.
     */
    suspend fun getWifiOptions(lockId: String): AuResult<ChooseWifiOptionsModel> {
        return apiClientWrapper.getWifiOptions(lockId)
    }
}
