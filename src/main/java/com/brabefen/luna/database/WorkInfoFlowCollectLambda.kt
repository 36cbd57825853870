/*
 * Suspends until the WorkInfo flow completes and hands every emission to WorkInfoStateCollector.
 */
package com.brabefen.luna.database

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.Flow

suspend fun WorkInfoFlowCollectLambda(flow: Flow<WorkInfo>) {
    flow.collect(WorkInfoStateCollector)
}
