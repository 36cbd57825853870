package com.brabefen.luna.model

import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.network.dataStream.DataStreamChannel
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.utils.AuResult
import io.reactivex.Completable
import kotlinx.coroutines.rx2.await
import org.slf4j.LoggerFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Each instance wraps one service-provided channel ID so the mediator can subscribe to it over
 * PubNub. protocolURL is null.
 */
class CredentialSyncDataChannel(override val channel: String) : DataStreamChannel {

    companion object {
        internal val LOG = LoggerFactory.getLogger(CredentialSyncDataChannel::class.java.simpleName)

        /**
         * Both timeouts are in seconds. Removal waits 60 s for all statuses, and sync waits 180 s
         * for one message.
         */
        private const val DATA_STREAM_MEDIATOR_TIME_OUT = 180L
        private const val DATA_STREAM_REMOVE_PIN_SYNC_TIME_OUT = 60L

        private const val PINSYNCFAIL = "pinsyncfail"
        private const val PINSYNCCOMPLETE = "pinsynccomplete"
        private const val STEP = "step"
        private const val STATUS = "status"
        private const val MESSAGE = "message"
        private const val ENTRY_CODE_REMOVAL_SUCCESS = "success"
        private const val ENTRY_CODE_REMOVAL_ERROR = "error"
        private const val ENTRY_CODE_REMOVAL_CONFLICT = "conflict"

        suspend fun checkSyncResult(dataStream: RxDataStreamMediator,
                                    syncRequestResult: SyncRequestResult): AuResult<Unit> {
            // numRecords tells us how many entries were requested to be updated on the lock.  If it is null or negative, we received bad response from service
            val result = syncRequestResult.numRecords
            // Null or negative numRecords fails. Zero succeeds without subscribing to any channel.
            // Only a positive count needs a channelID.
            if (result == null) {
                // error case, null numRecords means DataStream doesn't return a correct result
                LOG.error("error, numRecords is null means server query sync data error")
                return AuResult.Failure(Error("We had a problem remotely updating credentials on your lock."))
            } else if (result == 0) {
                // success case, zero numRecords means lock needn't sync
                LOG.debug("success, server query no credential need sync, may other owner already synced")
                return AuResult.Success(Unit)
            } else if (result > 0) {
                // numRecords is greater than 0 then a channelID should be present and we'll watch on that channel for status to know when we're done
                // success case, we need wait data stream channel return success
                LOG.debug("success, Observable channel to get finally result")
                val channelID = syncRequestResult.channelID
                // A positive count with no channelID leaves nothing to listen on, so it fails at
                // once.
                if (channelID == null) {
                    LOG.error("error, server query need sync, but not give channelID")
                    return AuResult.Failure(Error("We had a problem remotely updating credentials on your lock."))
                }

                try {
                    // lock report pin sync success check
                    // data stream mediator listen on channel and filter for messages indicating pin sync has completed
                    val channel = dataStream.getChannel(CredentialSyncDataChannel(channelID))
                    // The first "pinsyncfail" or "pinsynccomplete" message ends the wait and later
                    // messages are ignored. If the channel completes before either arrives,
                    // singleOrError signals an error, which the catch below turns into a Failure.
                    channel
                        .filter { it.has(MESSAGE) }
                        .map { it[MESSAGE].asString.toLowerCase(Locale.getDefault()) }
                        .filter { it == PINSYNCFAIL || it == PINSYNCCOMPLETE }
                        .take(1)
                        .singleOrError()
                        .timeout(DATA_STREAM_MEDIATOR_TIME_OUT, TimeUnit.SECONDS)
                        .flatMapCompletable {
                            when (it) {
                                PINSYNCCOMPLETE -> {
                                    val complete = Completable.complete()
                                    LOG.debug("success, the channel return finally success")
                                    complete
                                }
                                else -> Completable.error(Exception("We had a problem remotely updating Entry Codes on your lock."))
                            }
                        }
                        .await()
                    return AuResult.Success(Unit)
                } catch(e: Exception) {
                    LOG.error("error, ${e.message}")
                    return AuResult.Failure(e)
                }
            } else {
                // error case, server query need sync, but give negative numRecords
                LOG.error("error, numRecords < 0 ")
                return AuResult.Failure(Error("We had a problem remotely updating credentials on your lock."))
            }
        }

        suspend fun checkUserRemovalResult(dataStream: RxDataStreamMediator,
                                           syncRequestResult: SyncRequestResult): AuResult<Unit> {
            val result = syncRequestResult.numRecords
            if (result == null) {
                // error case, null numRecords means DataStream doesn't return a correct result
                LOG.error("error, numRecordsToDelete is null means server query sync data error")
                return AuResult.Failure(Error("We had a problem remotely deleting credentials on your lock."))
            } else if (result == 0) {
                // success case, zero numRecords means lock needn't sync, may other owner already synced
                LOG.debug("success, server query no credential need sync, may other owner already synced")
                return AuResult.Success(Unit)
            } else if (result > 0) {
                LOG.debug("success, Observable channel to get finally result")
                val channelID = syncRequestResult.channelID
                if (channelID == null) {
                    LOG.error("error, channelID is not present")
                    return AuResult.Failure(Error("We had a problem remotely deleting credentials on your lock."))
                }
                try {
                    // there is a duplicated way as checkSyncResult
                    // data stream mediator listen on channel and collect one final status per record to delete
                    val channel = dataStream.getChannel(CredentialSyncDataChannel(channelID))
                    // Exactly numRecords final statuses are collected before any verdict. For
                    // example, numRecords = 3 with "success", "success", "conflict" yields a
                    // Failure, even though two entries were removed.
                    channel
                        .filter {
                            it.has(STEP) && it.has(STATUS) }
                        .map { it[STATUS].asString.toLowerCase(Locale.getDefault()) }
                        .filter {
                            LOG.debug("Filtered json with status:- $it")
                            // Statuses other than success, error or conflict return false here, so
                            // they never count toward numRecords.
                            when (it) {
                                ENTRY_CODE_REMOVAL_SUCCESS -> {
                                    LOG.debug("Success state received:- $it")
                                    true
                                }
                                ENTRY_CODE_REMOVAL_ERROR, ENTRY_CODE_REMOVAL_CONFLICT -> {
                                    LOG.debug("Success state  not received:- $it")
                                    true
                                }
                                else -> false
                            } }
                        .take(result.toLong())
                        .toList()
                        .timeout(DATA_STREAM_REMOVE_PIN_SYNC_TIME_OUT, TimeUnit.SECONDS)
                        .flatMapCompletable {
                            // A single error or conflict status fails the whole removal. Success
                            // requires every collected status to be "success".
                            it.forEach { item ->
                                if(item != ENTRY_CODE_REMOVAL_SUCCESS){
                                    val exception = Exception("We had a problem remotely deleting all Entry Codes on your lock.")
                                    LOG.debug("Unsuccessful to remove all entry codes on all locks")
                                    return@flatMapCompletable Completable.error(exception)
                                }
                            }

                            val success = Completable.complete()
                            LOG.debug("Success removing all entry codes.")
                            success
                        }
                        .await()

                    return AuResult.Success(Unit)
                } catch(e: Exception) {
                    LOG.error("error, ${e.message}")
                    return AuResult.Failure(e)
                }
            } else {
                // server query need sync, but give negative numRecords
                LOG.error("error, numRecordsToDelete < 0 ")
                return AuResult.Failure(Error("We had a problem remotely deleting credentials on your lock."))
            }
        }
    }

    override val protocol: DataStreamChannel.Protocol
        get() = DataStreamChannel.Protocol.PUBNUB
    override val protocolURL: String?
        get() = null
}
