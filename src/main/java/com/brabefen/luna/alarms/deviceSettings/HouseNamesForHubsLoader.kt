package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update

/**
 * The loader class responsible for loading the houses for the given hubs.
 */
internal class HouseNamesForHubsLoader(
    private val hubs: List<AlarmHub>,
    private val model: AlarmDeviceSettingsViewModel,
    private val scope: CoroutineScope
) {
    suspend fun load() {
        // Get the list of UserHouse for the provided hubs.
        val houses = hubs.map {
            // Fetches run concurrently in the given scope. awaitAll keeps hub order and throws on
            // the first failure, so no partial list is published.
            scope.async {
                HouseForHubFetcher(this@HouseNamesForHubsLoader.model, it).fetch()
            }
        }.awaitAll()

        // Update the houses flow.
        model.houseNameProcessing.update {
            ViewModelResult.Success.forEvent(houses)
        }
    }
}
