package com.brabefen.luna.network.dataStream

import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

interface RxDataStream {


    fun enable()

    fun disable()

    fun onBackground()

    fun onForeground()

    /**
     * Subscribe to a [DataStreamChannel] without forcing a reconnect.
     */
    fun getChannel(channel: DataStreamChannel): Flowable<JsonObject>

    /**
     * Subscribe to a [DataStreamChannel]. If a channel is already open the [forceReconnect] set to
     *  true will close and re-open a connection.
     *
     * @param forceReconnect Forces the connection to close if a connection already exists and opens
     * a new connection
     */
    fun getChannel(
        channel: DataStreamChannel, forceReconnect: Boolean): Flowable<JsonObject>

    fun isChannelOnline(channel: DataStreamChannel): Single<Boolean>

    fun publish(
        channel: DataStreamChannel,
        data: JsonObject
    )

    /**
     * publish returns nothing, but this Completable lets the caller see when publishing completes
     * or fails.
     */
    fun publishRx(
        channel: DataStreamChannel,
        data: JsonObject
    ): Completable
}

/**
 * Allows "disposables += d". If the container is already disposed, add disposes d at once.
 */
operator fun CompositeDisposable.plusAssign(disposable:Disposable){
    this.add(disposable)
}
