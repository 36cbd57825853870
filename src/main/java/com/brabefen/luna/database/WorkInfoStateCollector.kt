/*
 * Turns WorkManager status updates into shared sync state. Outcomes go to
 * DatabaseSyncUtility.notifier, and the running flag goes to isSyncing. Because it is a singleton,
 * every collection updates the same flag.
 */
package com.brabefen.luna.database

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * It is typed for a nullable WorkInfo, so it also accepts Flow<WorkInfo> through covariance.
 */
object WorkInfoStateCollector : FlowCollector<WorkInfo?> {
    override suspend fun emit(value: WorkInfo?) {
        handleWorkInfo(value)
    }

    private suspend fun handleWorkInfo(info: WorkInfo?) {
        // A null info has a null state and falls to the else branch, which logs nothing.
        when (info?.state) {
            WorkInfo.State.SUCCEEDED -> {
                DatabaseSyncUtility.logger.debug("[DBSyncV2] Work id: ${info?.id} SUCCEEDED")
                // notifier receives true only on SUCCEEDED and false on FAILED or CANCELLED; other
                // states publish nothing.
                DatabaseSyncUtility.notifier.onNext(true)
            }
            WorkInfo.State.FAILED,
            WorkInfo.State.CANCELLED -> {
                DatabaseSyncUtility.logger.debug("[DBSyncV2] Work id: ${info?.id} with state: {}", info?.state)
                DatabaseSyncUtility.notifier.onNext(false)
            }
            WorkInfo.State.RUNNING -> {
                // isSyncing is set on RUNNING and cleared below once a finished state arrives.
                DatabaseSyncUtility.isSyncing.set(true)
                DatabaseSyncUtility.logger.debug("[DBSyncV2] Work id: ${info?.id} with state: {}", info?.state)
            }
            else -> {
                if (info != null) {
                    DatabaseSyncUtility.logger.debug("[DBSyncV2] Work id: ${info.id} with state: {}", info.state)
                }
            }
        }
        // SUCCEEDED, FAILED and CANCELLED are the finished states, so isSyncing resets after their
        // notifier call.
        if (info?.state?.isFinished == true) {
            DatabaseSyncUtility.logger.debug("[DBSyncV2] Work id: ${info?.id} finished")
            DatabaseSyncUtility.isSyncing.set(false)
        }
    }
}
