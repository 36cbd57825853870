/*
 * Supplies RxDataStream implementations keyed by the DataStreamProtocol qualifier: null for
 * ALIMQTT, RxMqtt2 for MQTT and RxPubnub for PUBNUB. Channel lists come from loadChannels, which
 * reads locks and doorbells from DBFlow tables for one protocol. The MQTT stream gets adapter
 * objects, so it pulls channels and credentials each time it asks. The PubNub stream gets a
 * channel list and decrypted keys once, when its singleton is built.
 */
package com.brabefen.luna.dagger

import com.brabefen.luna.EncryptedDataType
import com.brabefen.luna.GetEncryptDataUtil
import com.brabefen.luna.Luna
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.intermediary.DoorbellData
import com.brabefen.luna.model.intermediary.DoorbellData_Table
import com.brabefen.luna.model.intermediary.LockData
import com.brabefen.luna.model.intermediary.LockData_Table
import com.brabefen.luna.network.dataStream.DataStreamChannel
import com.brabefen.luna.network.dataStream.DataStreamProtocol
import com.brabefen.luna.network.dataStream.PubSubException
import com.brabefen.luna.network.dataStream.RxDataStream
import com.brabefen.luna.network.dataStream.RxMqtt2
import com.brabefen.luna.network.dataStream.RxPubnub
import com.brabefen.luna.network.dataStream.mqtt.IDataStreamChannelRepo
import com.brabefen.luna.network.dataStream.mqtt.IMqttCredentialsRepo
import com.brabefen.luna.network.dataStream.mqtt.MqttCredentials
import com.brabefen.luna.repository.credentials.UserCredentialsRepository
import com.brabefen.luna.utils.rx.NetworkConnectivityObserver
import com.raizlabs.android.dbflow.sql.language.SQLite
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * This is a class rather than an object, because this::loadChannels below binds to the module
 * instance.
 */
@Module
@InstallIn(SingletonComponent::class)
class RxDataStreamModule {
    /**
     * Provides the config [DataStreamChannel.Protocol]; always null.
     */
    @Provides
    fun provideConfigProtocol(): DataStreamChannel.Protocol? {
        return null
    }

    /**
     * Provides a null [RxDataStream] for the ALIMQTT protocol.
     */
    @Provides
    @Singleton
    @DataStreamProtocol(DataStreamChannel.Protocol.ALIMQTT)
    fun provideAliMqttDataStream(): RxDataStream? = null

    /**
     * The loader is passed as a method reference, so channels are queried at each
     * getDataStreamChannels call, not when this singleton is built.
     */
    @Provides
    @Singleton
    @DataStreamProtocol(DataStreamChannel.Protocol.MQTT)
    fun provideMqttDataStream(
            connectivityObserver: NetworkConnectivityObserver,
            userCredentialsRepository: UserCredentialsRepository
    ): RxDataStream = RxMqtt2(
            GsonSingleton.get(),
            connectivityObserver,
            DataStreamChannelRepoAdapter(this::loadChannels),
            MqttCredentialsAdapter(userCredentialsRepository))

    /**
     * Channels are read once here, so later table changes are not in this list. Either `!!` throws
     * a NullPointerException if a key is missing, failing the provision.
     */
    @Provides
    @Singleton
    @DataStreamProtocol(DataStreamChannel.Protocol.PUBNUB)
    fun providePubnubDataStream(connectivityObserver: NetworkConnectivityObserver):
            RxDataStream =
            RxPubnub(loadChannels(DataStreamChannel.Protocol.PUBNUB),
                    connectivityObserver,
                    Prefs.getLogServerResponses(),
                    GetEncryptDataUtil.getKey(Luna.getApp(), EncryptedDataType.PUBNUB_PUBLISH_KEY)!!,
                    GetEncryptDataUtil.getKey(Luna.getApp(), EncryptedDataType.PUBNUB_SUBSCRIBE_KEY)!!)

    /**
     * Supplies the MQTT channels through the given loader.
     */
    class DataStreamChannelRepoAdapter(private val loadChannels: (DataStreamChannel.Protocol) -> List<DataStreamChannel>) : IDataStreamChannelRepo {
        // Each read runs a fresh database query for MQTT channels.
        // Declared for Java callers, which see this method as one that may throw.
        @Throws(Exception::class)
        override fun getDataStreamChannels(): List<DataStreamChannel> = loadChannels.invoke(DataStreamChannel.Protocol.MQTT)
    }

    /**
     * Turns a credentials result into MqttCredentials or an exception for the MQTT stream.
     */
    class MqttCredentialsAdapter(private val mUserCredentialsRepository: UserCredentialsRepository): IMqttCredentialsRepo {
        @Throws(Exception::class)
        override fun getMqttCredentials(): MqttCredentials {
                // This is a synchronous call whose result carries either data or an error.
                val credentials = mUserCredentialsRepository.getCredentialsBlocking()
                if (credentials.isError) {
                    // There is one placeholder, so SLF4J treats the trailing error argument as a
                    // throwable and logs its stack trace.
                    LOG.error("Failed to retrieve any credentials (errorCode={})", credentials.errorCode, credentials.error)
                    // An HttpException with status 401 becomes PubSubException(401, message,
                    // cause), keeping the status code. Any other error is wrapped in a plain
                    // Exception.
                    val exception = when (credentials.error) {
                        is HttpException -> (credentials.error as HttpException).let { PubSubException(it.code(), it.message, it.cause) }
                        else -> Exception(credentials.error)
                    }
                    throw exception
                } else {
                    val aCredentials = credentials.data
                    val mqttCredentials = aCredentials?.mqttData
                    // A null data value and a null mqttData both reach the RuntimeException.
                    return mqttCredentials?.let { MqttCredentials(it.username, it.password) } ?: throw RuntimeException("Failed to get find credentials")
                }
            }
    }

    companion object {
        /**
         * Lives in the companion so the nested adapter classes can log through it.
         */
        val LOG: Logger = LoggerFactory.getLogger(RxDataStreamModule::class.java)

    }
    //region Table functions
    fun loadChannels(protocol: DataStreamChannel.Protocol): List<DataStreamChannel> {
        val dbLocks = SQLite.select(LockData_Table.LockID, LockData_Table.pubsubChannel, LockData_Table.type, LockData_Table.pubsubProtocol, LockData_Table.pubsubURL)
            .from(LockData::class.java)
            .where(LockData_Table.pubsubChannel.isNotNull())
            .and(LockData_Table.pubsubProtocol.eq(protocol.toString()))
            .queryList()
        val dbDoorbells = SQLite.select().from(DoorbellData::class.java).where(DoorbellData_Table.pubsubChannel.isNotNull()).and(DoorbellData_Table.pubsubProtocol.eq(protocol.toString())).queryList()
        // When both queries are empty, the shared read-only emptyList is returned instead of a new
        // ArrayList.
        if (dbLocks.isNotEmpty() || dbDoorbells.isNotEmpty()) {
            val list: MutableList<DataStreamChannel> = ArrayList(dbLocks.size + dbDoorbells.size)
            list.addAll(dbLocks.map { Lock(it) })
            list.addAll(dbDoorbells.map { Doorbell(it) })
            return list
        }
        return emptyList()
    }
    //endregion

}
