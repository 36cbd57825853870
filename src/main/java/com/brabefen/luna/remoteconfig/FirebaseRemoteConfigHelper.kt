package com.brabefen.luna.remoteconfig

import com.brabefen.luna.brandproxy.RemoteConfigDelegate
import com.brabefen.luna.dagger.ApplicationScope
import com.brabefen.luna.utils.KTLOG
import com.quabevan.util.orDefault
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.slf4j.LoggerFactory

/**
 * A wrapper class around Firebase Remote Config library to expose values to the respective client features.
 *
 * @property remoteConfig The Firebase Remote Config instance that fetches and provides the remote configuration data.
 * @property applicationScope The application-level scope used for launching coroutines that outlive individual components and continue as long as the application is running.
 * @constructor Constructs a [FirebaseRemoteConfigHelper] object with the specified [remoteConfig] and [applicationScope].
 * @see RemoteConfigDelegate
 */
@Singleton
class FirebaseRemoteConfigHelper @Inject constructor(
    private val remoteConfig: FirebaseRemoteConfig,
    @ApplicationScope val applicationScope: CoroutineScope,
) : RemoteConfigDelegate {

    /**
     * Written from the Firebase completion listener and read from coroutines on other threads.
     */
    @Volatile
    private var fetched: Boolean = false

    /**
     * Set when a fetch is launched and never cleared here. While it is active, later calls with
     * fetched still false join it; once it has finished, a new fetch is launched.
     */
    @Volatile
    private var fetchJob: Job? = null

    init {
        LOG.debug("Initializing...")
        // Starts the fetch as soon as the singleton is created, so values may be in place before
        // the first getter is called.
        applicationScope.launch {
            LOG.debug("Starting fetch operation in the application scope")
            fetchRemoteData()
        }
    }

    /**
     * Suspend function to fetch remote data. Triggers an update to the Firebase Remote Config instance
     * to retrieve the latest remote configuration parameters and attempts to activate it.
     * If the data has already been fetched, it uses the cached data and logs a message.
     * If a fetch operation is already in progress, it waits for that operation to complete before proceeding.
     */
    suspend fun fetchRemoteData() {
        LOG.info("Fetching remote data")
        // fetched is true only after a fetchAndActivate task completed successfully with a true
        // result.
        if (fetched) {
            LOG.info("Data has already been fetched. Using cached data.")
            return
        }

        // A job that is still running is joined. A finished job is replaced by a new fetch. The
        // caller then returns without checking whether it succeeded.
        val job = synchronized(this) {
            fetchJob?.takeIf { it.isActive }?.also {
                LOG.info("Fetch operation already in progress. Waiting for completion...")
            } ?: applicationScope.launch { fetchWithRetry() }.also { fetchJob = it }
        }

        // The fetch runs in its own coroutine and is joined here, so the caller returns after it
        // finishes.
        job.join()
    }

    /**
     * Suspend function to attempt fetching the remote data with retries.
     * It tries up to three times, with a delay between retries, and a timeout for each attempt.
     *
     * Timeout occurs if no response is received within 5000 milliseconds (5 seconds).
     * Retry delay is 500 milliseconds (0.5 seconds).
     *
     * In case of a timeout, it logs the timeout duration and the attempt number (stored in a local variable)
     * and treats the attempt as unsuccessful; retrying stops after two timeouts.
     * It also logs any exceptions encountered during fetch attempts and retries.
     * If every attempt fails with an exception, the last caught exception or a default exception is thrown.
     * In case of failure during fetch operation, it logs the error message.
     */
    private suspend fun fetchWithRetry() {
        val timeout = 5000L
        val retryDelay = 500L
        var timeoutAttempts = 0

        var lastException: Throwable? = null
        var lastTaskResult: Boolean? = null
        val maxAttempts = 3
        try {
            for (attempt in 0 until maxAttempts) {
                try {
                    LOG.info("Attempting to fetch data from Firebase")
                    val task = remoteConfig.fetchAndActivate()

                    lastTaskResult = withTimeoutOrNull(timeout) {
                        awaitFetch(task)
                    }
                    if (lastTaskResult == null) {
                        timeoutAttempts++
                        LOG.error(
                            "Firebase fetchAndActivate() timed out. Attempt number: $timeoutAttempts, Timeout duration: $timeout ms"
                        )
                        // A timeout is recorded as false, not null, so the check after the loop
                        // treats it as an attempt that got a result rather than one that threw.
                        lastTaskResult = false
                    }

                    // Both the task result and fetched must be true to stop early. A successful
                    // attempt that yields false goes on to the next attempt.
                    if (lastTaskResult == true && fetched) {
                        return
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so it is not recorded as a failed attempt and
                    // retried.
                    throw e
                } catch (e: InterruptedException) {
                    throw e
                } catch (e: Exception) {
                    lastException = e
                    KTLOG.warn("Execution Failed", e)
                }

                // Worst case with two timeouts is 5000 + 500 + 5000 = 10500 ms before the loop
                // stops. Without two timeouts it is three attempts plus two delays, up to 16000
                // ms.
                if (timeoutAttempts >= 2) break // Stop retrying after two timeouts
                if (attempt + 1 < maxAttempts) {
                    if (retryDelay > 0) delay(retryDelay)
                }
            }

            // lastTaskResult is still null only when no attempt got a result from
            // withTimeoutOrNull, because fetchAndActivate or awaitFetch threw each time.
            if (lastTaskResult == null) {
                throw lastException.orDefault("Execution failed after $maxAttempts attempts")
            }
        } catch (e: Exception) {
            LOG.error("Error during fetch operation: ${e.message}", e)
        }
    }

    /**
     * Suspend function that awaits the completion of a Firebase fetchAndActivate() call.
     * The function resumes the coroutine when the task is completed.
     * If the task is successful, the `fetched` flag is set to the task result and the function resumes with the result value.
     * If the Coroutine is active and the task is not successful, the function resumes with a false value.
     * If the Coroutine was cancelled during the process, an error will be logged.
     */
    private suspend fun awaitFetch(task: Task<Boolean>): Boolean =
        suspendCancellableCoroutine { continuation ->
            task.addOnCompleteListener { result ->
                try {
                    LOG.info("Firebase fetchAndActivate() task isSuccessful: ${result.isSuccessful}")
                    if (result.isSuccessful) {
                        LOG.info("Firebase fetchAndActivate() task result: ${result.result}")
                        // This runs even after the timeout in fetchWithRetry has given up on the
                        // wait, so a late success still sets fetched. It stores the task's
                        // Boolean, so a successful task that yields false leaves fetched false and
                        // later calls fetch again.
                        fetched = result.result
                        // The isActive checks skip resuming once the wait has been cancelled, for
                        // example by withTimeoutOrNull.
                        if (continuation.isActive) continuation.resume(result.result)
                    } else {
                        if (continuation.isActive) continuation.resume(false)
                    }
                } catch (e: Exception) {
                    LOG.error("Error in Firebase fetchAndActivate() callback: ${e.message}", e)
                }
            }

            // Cancelling only stops the wait. The Firebase task is not cancelled, and its listener
            // still runs and can still set fetched.
            continuation.invokeOnCancellation {
                LOG.error("Firebase fetchAndActivate() task was cancelled")
            }
        }

    /**
     * Retrieves the number of days between in-app reviews from the remote configuration.
     *
     * @return the number of days between in-app reviews as an integer
     */
    override fun daysBetweenInAppReview(): Int =
        remoteConfig.getLong(DAYS_BETWEEN_IN_APP_REVIEW)
            .toInt()

    /**
     * Retrieves the number of days between promotional offers from the remote configuration.
     *
     * @return the number of days between promotional offers as an integer
     */
    override fun daysBetweenPromo(): Int =
        remoteConfig.getLong(DAYS_BETWEEN_PROMO)
            .toInt()


    /**
     * Retrieves the number of days between reviews from the remote configuration.
     *
     * @return the number of days between reviews as an integer
     */
    override fun daysBetweenReview(): Int =
        remoteConfig.getLong(DAYS_BETWEEN_REVIEW)
            .toInt()

    /**
     * Retrieves the period for which certain features or content should not be shown from the remote configuration.
     *
     * @return the do-not-show period as an integer
     */
    override fun doNotShowPeriod(): Int =
        remoteConfig.getLong(DO_NOT_SHOW_PERIOD)
            .toInt()


    /**
     * Retrieves the chunk size for synchronizing the database from the remote configuration.
     *
     * @return the database synchronization chunk size as an integer
     */
    override val dbSyncChunkSize: Int
        get() = remoteConfig.getLong(DB_SYNC_CHUNK_SIZE)
            .toInt()


    /**
     * Determines whether the account setup v2 should be disabled based on the provided version name.
     * The method parses a JSON list of version names from the remote configuration.
     * If the provided version name matches any in the list, the function returns true.
     * If the provided version name does not match any in the list, the function returns false.
     * In case of a parsing error, an error message will be logged and the function will return false.
     *
     * @param currentVersion The version name of the account setup you want to check.
     *
     * @return A Boolean indicating whether the account setup v2 should be disabled for the provided version.
     */
    override suspend fun getDisableAccountSetupV2(currentVersion: String): Boolean {
        // This call waits for the current fetch to finish before the value below is read.
        fetchRemoteData()
        val versionsList = remoteConfig.getString(DISABLE_ACCOUNT_SETUP_V2)
        LOG.info("Remote config of $DISABLE_ACCOUNT_SETUP_V2 is: $versionsList")

        var disableAccountSetup = false
        try {
            val decoded = Json.decodeFromString<DisableAccountSetupV2>(versionsList).versions
            // A null versions list counts as no match. Version names are compared ignoring case.
            disableAccountSetup = decoded?.any { it.equals(currentVersion, ignoreCase = true) } ?: false
            if (disableAccountSetup) {
                LOG.info("Remote config disabled current version of account setup v2")
            }
        } catch (e: Exception) {
            // Any failure to decode leaves disableAccountSetup false, so account setup v2 is not
            // disabled.
            if (e is SerializationException || e is IllegalArgumentException) {
                LOG.error("Error decoding remote config: ${e.message}", e)
            } else {
                LOG.error("Unexpected error: ${e.message}", e)
            }
        }
        return disableAccountSetup
    }

    /**
     * Retrieves the interval for the interruption auto-unlock prompt from the remote configuration.
     * The value is calculated by converting the duration from hours to milliseconds.
     *
     * @return the interval for the interruption auto-unlock prompt in milliseconds as a [Long]
     */
    override val interruptionAutoUnlockPromptInterval: Long
        get() = Duration.ofHours(
            remoteConfig.getLong(INTERRUPTION_AUTO_UNLOCK_PROMPT_INTERVAL)
        ).toMillis()

    /**
     * Retrieves a promotional JSON string from the remote configuration based on the provided key.
     *
     * @param key The key used to retrieve the specific promotional JSON string from the remote configuration.
     * @return The promotional JSON string associated with the provided key.
     */
    override fun getPromoJson(key: String?): String =
        remoteConfig.getString(key!!)

    /**
     * Retrieves the number of days after app installation when in-app reviews are allowed to be shown
     * from the remote configuration.
     *
     * @return the number of days after app installation for showing in-app reviews as an Int
     */
    override fun inAppReviewDaysAfterAppInstall(): Int =
        remoteConfig.getLong(IN_APP_REVIEW_DAYS_AFTER_APP_INSTALL)
            .toInt()


    /**
     * Retrieves the number of days after the first successful lock operation when in-app reviews are
     * allowed to be shown from the remote configuration.
     *
     * @return the number of days after the first successful lock operation for showing in-app reviews
     *         as an Int
     */
    override fun inAppReviewDaysAfterFirstSuccessfulLockOperation(): Int =
        remoteConfig.getLong(IN_APP_REVIEW_DAYS_AFTER_FIRST_SUCCESSFUL_LOCK_OPERATION)
            .toInt()

    /**
     * Retrieves the number of required successful lock operations before in-app reviews can be shown
     * from the remote configuration.
     *
     * @return the number of required successful lock operations for showing in-app reviews as an Int
     */
    override fun inAppReviewRequiredSuccessfulLockOperations(): Int =
        remoteConfig.getLong(IN_APP_REVIEW_REQUIRED_SUCCESSFUL_LOCK_OPERATIONS)
            .toInt()

    /**
     * Retrieves the network scanning configuration from the remote configuration.
     *
     * @return the network scanning configuration as a String
     */
    override fun nsScanning(): String =
        remoteConfig.getString("nsScanning")

    /**
     * Determines whether the disabled bridge should be displayed based on the remote configuration.
     *
     * @return true if the disabled bridge should be shown, false otherwise.
     */
    override fun showDisabledBridge(): Boolean =
        remoteConfig.getBoolean("showDisabledBridge")

    companion object {
        private val TAG = FirebaseRemoteConfigHelper::class.java.simpleName
        private val LOG = LoggerFactory.getLogger(TAG)

        // These strings are the parameter keys read from Firebase Remote Config. Changing one
        // changes which remote value is read.
        private const val DAYS_BETWEEN_IN_APP_REVIEW = "daysBetweenInAppReview"
        private const val DAYS_BETWEEN_PROMO = "daysBetweenPromo"
        private const val DAYS_BETWEEN_REVIEW = "daysBetweenReview"
        private const val DO_NOT_SHOW_PERIOD = "doNotShowPeriod"
        private const val DB_SYNC_CHUNK_SIZE = "dbSyncChunkSize"
        private const val DISABLE_ACCOUNT_SETUP_V2 = "disableAccountSetupV2"
        private const val INTERRUPTION_AUTO_UNLOCK_PROMPT_INTERVAL = "interruptionAutoUnlockPromptInterval"
        private const val IN_APP_REVIEW_DAYS_AFTER_APP_INSTALL = "inAppReviewDaysAfterAppInstall"
        private const val IN_APP_REVIEW_DAYS_AFTER_FIRST_SUCCESSFUL_LOCK_OPERATION =
            "inAppReviewDaysAfterFirstSuccessfulLockOperation"
        private const val IN_APP_REVIEW_REQUIRED_SUCCESSFUL_LOCK_OPERATIONS =
            "inAppReviewRequiredSuccessfulLockOperations"
    }

}
