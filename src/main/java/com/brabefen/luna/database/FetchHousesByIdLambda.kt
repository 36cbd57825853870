package com.brabefen.luna.database

import com.brabefen.luna.model.House
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.valueOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.FetchHousesByIdLambda(
    ids: List<String>,
    utility: DatabaseSyncUtility
): Map<String, House> {
    // A fetch runs only while its chunk is awaited, so at most dbSyncChunkSize run at once.
    val tasks = ids.map { id ->
        async(start = CoroutineStart.LAZY) { utility.fetchHouse(id) }
    }
    val results = mutableListOf<AuResult<House?>>()
    // Lazy jobs are started and awaited one chunk at a time
    tasks.chunked(utility.remoteConfigDelegate.dbSyncChunkSize).forEach {
        results.addAll(it.awaitAll())
    }
    // Failed or null results are dropped. Duplicate houseIDs keep the last house.
    val houses = results.filterIsInstance<AuResult.Success<House>>()
        .mapNotNull { valueOrNull<House>(it) }
    return houses.associateBy { it.houseID }
}
