/*
 * Supplies temporary AWS session credentials for one doorbell to the AWS SDK, acting both as the
 * provider and as the credentials object it hands back. init and refresh load credentials. A
 * non-forced load prefers a cache keyed by doorbell ID and shared by every instance, and any load
 * copies the keys into instance fields. The getters read those fields and throw until a load has
 * succeeded, so init must finish before the SDK asks for keys.
 */
package com.brabefen.luna.system.videostream.eagle.credentials

import com.brabefen.luna.cameras.livestream.LivestreamPerfTrace
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.AWSSessionCredentials
import kotlinx.coroutines.runBlocking
import org.slf4j.LoggerFactory
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

class CredentialsProvider(private val apiClientWrapper: BrabeFenAPIClientWrapper, private val doorbellId: String) :
    AWSCredentialsProvider, AWSSessionCredentials {
    companion object {
        private val LOG = LoggerFactory.getLogger(CredentialsProvider::class.java)
        /**
         * Companion-level, so a new provider for the same doorbell reuses unexpired credentials
         * without an API call.
         */
        private val cache = ConcurrentHashMap<String, AWSCredentialsResponse>(4)
    }

    private var secretKey: String = ""

    private var accessKey: String = ""

    private var sessionToken: String = ""

    /**
     * An empty string marks an unloaded field, so a failed first fetch leaves every getter
     * throwing.
     */
    private fun ensureInitialized() {
        if (secretKey.isEmpty() || accessKey.isEmpty() || sessionToken.isEmpty()) {
            throw IllegalStateException(
                "secretKey, accessKey and sessionToken haven't been initialized. " +
                    "Did you forget to call initialize()?"
            )
        }
    }

    /**
     * Returns null when the API call does not succeed. force skips the cache check but still
     * overwrites the cache with the fresh result.
     */
    private suspend fun getCredentialsResponse(force: Boolean = false): AWSCredentialsResponse? {
        if (doorbellId.isEmpty()) {
            throw IllegalStateException("Doorbell ID is empty")
        }

        val result: AWSCredentialsResponse? = cachedResponse()
        // Verify the cached credentials are still valid
        if (!force && result != null) {
            val expiration = Instant.parse(result.expiration)
            // Reuse requires only that expiration be later than now, with no margin: a token
            // expiring one second from now is still returned.
            if (expiration.isAfter(Instant.now())) {
                secretKey = result.secretAccessKey
                accessKey = result.accessKeyId
                sessionToken = result.sessionToken
                LOG.info("Using AWS kinesis credentials from cached")
                LivestreamPerfTrace.forCamera(doorbellId).onEvent("refreshCredentials using cached")
                return result
            } else {
                LOG.info("Cached AWS kinesis credentials are expired ")
                cache.remove(doorbellId)
            }
        }

        LivestreamPerfTrace.forCamera(doorbellId).onEvent("refreshCredentials")
        val credentials = apiClientWrapper.getKVSCredentials(doorbellId)
        if (credentials is AuResult.Success) {
            LivestreamPerfTrace.forCamera(doorbellId).onEvent("got kvs credentials success")
            credentials.value.let {
                LOG.info("Got kvs credentials - expires: ${it.expiration}")
                secretKey = it.secretAccessKey
                accessKey = it.accessKeyId
                sessionToken = it.sessionToken
                // Cached so that later non-forced loads for this doorbell, from any instance, skip
                // the network.
                cache[doorbellId] = it
                return it
            }
        } else if (credentials is AuResult.Failure) {
            LOG.error("Get kvs credentials error: ${credentials.error.message}")
        }
        return null
    }

    fun cachedResponse(): AWSCredentialsResponse? = cache[doorbellId]

    override fun getAWSAccessKeyId(): String {
        ensureInitialized()
        return accessKey
    }

    override fun getAWSSecretKey(): String {
        ensureInitialized()
        return secretKey
    }

    /**
     * Returns itself, since this class also implements AWSSessionCredentials.
     */
    override fun getCredentials(): AWSCredentials {
        return this
    }

    override fun getSessionToken(): String {
        ensureInitialized()
        return sessionToken
    }

    /**
     * Loads the credentials for the given doorbellId, either from the cache or freshly from the API.
     */
    suspend fun init() {
        getCredentialsResponse()
    }

    /**
     * Blocks the calling thread until the forced fetch completes, because the SDK's refresh is not
     * a suspend function.
     */
    override fun refresh() {
        runBlocking {
            getCredentialsResponse(true)
        }
    }
}
