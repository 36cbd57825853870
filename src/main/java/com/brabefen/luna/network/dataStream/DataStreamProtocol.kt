package com.brabefen.luna.network.dataStream

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 * Use to add a [DataStreamChannel.Protocol] dependency.
 *
 * @param value Realtime backend service.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DataStreamProtocol(val value: DataStreamChannel.Protocol = DataStreamChannel.Protocol.PUBNUB)
