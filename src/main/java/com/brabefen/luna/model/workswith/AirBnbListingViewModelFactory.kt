/*
 * Creates the Airbnb listing ViewModel with an API client wrapper and the IO dispatcher.
 */
package com.brabefen.luna.model.workswith

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import kotlinx.coroutines.Dispatchers

class AirBnbListingViewModelFactory() : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so each call returns a new AirbnbListingViewModel cast to T.
        return AirbnbListingViewModel(
            BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI()),
            Dispatchers.IO
        ) as T
    }
}
