/*
 * Gives other processes the global configuration through a bound binder, and also runs an "update"
 * command sent as a start intent. Both paths end in refreshGlobalConfig, which fetches from the
 * API while holding a mutex, saves the result through GlobalConfigManager and broadcasts it under
 * a receiver permission. onCreate must run first, because it sets the lateinit manager that both
 * paths read. Binder calls and the worker thread both block on runBlocking until the refresh
 * finishes.
 */
package com.brabefen.luna.system.globalconfig

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.brabefen.luna.system.globalconfig.http.GlobalConfigAPIController
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.SimpleOperationErrorResultFactory
import com.brabefen.luna.utils.logWarningCode
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GlobalConfigService : IntentService("GlobalConfigService") {

    /**
     * Binder threads and the IntentService worker can both reach refreshGlobalConfig, so this lock
     * keeps their fetch-save-broadcast sequences from interleaving.
     */
    private val mutex = Mutex()

    /**
     * The [IGlobalConfigService.Stub] binder.
     * Wraps all logic for the inter-process communication between this service and the client.
     */
    private val mBinder = object : IGlobalConfigService.Stub() {
        // Runs on a binder thread, and runBlocking holds the caller until any network fetch
        // completes; returns null when the server reports failure.
        override fun getGlobalConfig(apiKey: String, accessToken: String?,
                                     forceUpdate: Boolean): GlobalConfig? {
            return runBlocking {
                val thread = Thread.currentThread()
                logger.info("getGlobalConfig(uid=${Binder.getCallingUid()}" +
                    ":pid=${Binder.getCallingPid()}:tid=${thread.id}:name=${thread.name})")

                // If there is a stored global config and no update is forced, return that one
                val globalConfig = mGlobalConfigManager.getGlobalConfig()
                // A stored config skips the network unless forceUpdate is true; with nothing
                // stored, a fetch happens even when forceUpdate is false.
                if (!forceUpdate && globalConfig != null) {
                    return@runBlocking mGlobalConfigManager.getGlobalConfig()
                }
                // Otherwise get from the API and store
                refreshGlobalConfig(apiKey, accessToken)
            }
        }
    }

    /**
     * Helper object/component for managing the current global-config.
     */
    lateinit var mGlobalConfigManager: GlobalConfigManager

    /**
     * Refresh the global config
     */
    private suspend fun refreshGlobalConfig(apiKey: String, accessToken: String?): GlobalConfig? {
        // A caller that waits on the lock still makes its own request once it gets the lock; it
        // does not reuse the result of the refresh that ran before it.
        return mutex.withLock {
            val controller = GlobalConfigAPIController.create(apiKey, accessToken)
            val response = controller.getGlobalConfig()
            val errorFactory = SimpleOperationErrorResultFactory<GlobalConfigData>()
            // Empty and error responses both become error results through the factory; only a
            // success response carries a body as data.
            val result = when (response) {
                is ApiEmptyResponse -> errorFactory(response)
                is ApiSuccessResponse -> BasicOperationResult(response.body)
                is ApiErrorResponse -> errorFactory(response)
            }

            //========================================================================================================
            val globalConfig: GlobalConfig?
            if (result.isSuccess) {
                // A result that reports both success and error is a system error, so it throws out
                // of the refresh to the binder or intent caller instead of returning null.
                if (result.isError) {
                    //Indicates a System Error
                    val errorCode = result.errorCode!!
                    val error = result.error
                    throw IllegalStateException("Error Code=$errorCode, errorMsg=${error?.message}", error)
                }
                // The response data is cast to IGlobalConfig, so a body that does not implement it
                // fails here with a ClassCastException.
                globalConfig = GlobalConfig(result.data!! as IGlobalConfig)

                //-- Save or update the global config
                val hasChanged = mGlobalConfigManager.saveGlobalConfig(globalConfig)
                // hasChanged changes only the log line and the broadcast extra; the broadcast is
                // sent whether or not the stored config changed.
                if (hasChanged) {
                    logger.info("Successfully Updated Global-Config")
                } else {
                    logger.info("No changes found in the Global-Config")
                }
                //-- Broadcast
                sendBroadcast(Intent(BROADCAST_ACTION_GLOBAL_CONFIG_RECEIVED)
                        .putExtra(HAS_CHANGED, hasChanged)
                        .putExtra(GLOBAL_CONFIG, globalConfig),
                            "com.assaabloy.yale.permission.RECEIVE_GLOBAL_CONFIG_UPDATES")
            } else {
                //Operation was not successful with server.
                logWarningCode(logger, result.errorCode!!, result.error)
                // On failure the stored config is left as it was and the caller gets null.
                globalConfig = null
            }

            globalConfig
        }
    }

    /**
     * @see IntentService.onBind
     */
    override fun onBind(intent: Intent): IBinder {
        // Every bind gets this same binder, whatever the intent's action.
        return mBinder
    }

    /**
     * @see Service.onCreate
     */
    override fun onCreate() {
        super.onCreate()
        // Called only for its side effect; the return value is discarded.
        BrabeFenUtils.getBrabeFenAPI()
        // Must be set before any binder call or command reads the lateinit manager, or that read
        // throws UninitializedPropertyAccessException.
        mGlobalConfigManager = GlobalConfigManager(this)
        logger.info("created")
    }

    /**
     * @see Service.onDestroy
     */
    override fun onDestroy() {
        super.onDestroy()
        logger.info("destroyed")
    }

    /**
     * @see IntentService.onHandleIntent
     */
    override fun onHandleIntent(intent: Intent?) {
        // Both factory methods set this action; a null intent also has a null action, so it is
        // rejected here.
        if (IGlobalConfig::class.java.name != intent?.action) {
            logger.error("Will not handle this")
            return
        }
        // handled is null only when the command extra is missing, because the let block returns
        // Unit for every command value, known or unknown.
        val handled: Unit? = intent?.getStringExtra("augGcCmdY!")?.let {
            when (it) {
                "updateConfig" -> {
                    // Rejects a missing apiKey, a non-String apiKey, or an accessToken that is
                    // present but not a String.
                    if (!isValidUpdateIntent(intent)) {
                        logger.warn("Cannot process the 'update global config' command. Data required is incorrect.")
                    } else {
                        val _extras = intent.extras!!
                        val apiKey: String? = _extras.getString("apiKey")
                        if (apiKey == null) {
                            logger.error("The `apiKey` must be supplied.")
                        } else {
                            val accessToken: String? = _extras.getString("accessToken")
                            // The worker thread blocks until the refresh completes; the result is
                            // discarded, so listeners learn of it only through the broadcast.
                            runBlocking { refreshGlobalConfig(apiKey, accessToken) }
                        }
                    }
                }
                else -> {
                    logger.warn("Unknown command '$it'")
                }
            }
            Unit
        }

        // For example, an intent with the right action but no command extra ends up here.
        if (handled == null) {
            logger.error("Intent not recognized: $intent")
        }
    }

    /**
     * @param intent The [Intent] to the service
     *
     * @return true if the [Intent] is valid update intent;
     *         otherwise not.
     */
    private fun isValidUpdateIntent(intent: Intent): Boolean {
        val _extras = intent.extras ?: return false

        // An absent accessToken reads as null and passes, while an apiKey stored as an Int fails
        // the is String check.
        return ((_extras.get("apiKey") is String)
                && ((_extras.get("accessToken") == null) || _extras.get("accessToken") is String))
    }

    //============================================================================================================
    companion object {

        /**
         * Shared by all instances and named after the class's simple name.
         */
        val logger: Logger = LoggerFactory
            .getLogger(GlobalConfigService::class.java.simpleName)

        //=== Commands/Action, Results, & Intent Constants ===
        /**
         * Broadcast intent for when the global config has been received.
         *
         * The data contains:
         *  - 1) [HAS_CHANGED]: Whether the stored global config changed
         *  - 2) [GLOBAL_CONFIG]: The [GlobalConfig]
         */
        const val BROADCAST_ACTION_GLOBAL_CONFIG_RECEIVED = "com.assaabloy.base.action.GLOBAL_CONFIG_RECEIVED"

        /**
         * Boolean extra on the broadcast, copied from saveGlobalConfig's return value.
         */
        const val HAS_CHANGED = "hasChanged"
        const val GLOBAL_CONFIG = "globalConfig"

        //--------------------------------------------------------------------------------------------------------
        /**
         * Service binding intent for any and all clients
         */
        @JvmStatic
        fun newBindingIntent(context: Context): Intent {
            // Carries the same action that onHandleIntent expects, although onBind does not check
            // it.
            val intent = Intent(context, GlobalConfigService::class.java).also {
                it.action = IGlobalConfig::class.java.name
            }
            return intent
        }

        //--------------------------------------------------------------------------------------------------------
        /**
         * Service command to update the Global Config
         */
        @JvmStatic
        fun newUpdateGlobalConfigCommandIntent(context: Context,
                                               apiKey: String,
                                               accessToken: String?): Intent {
            // The extra keys must match the ones onHandleIntent and isValidUpdateIntent read.
            val intent = Intent(context, GlobalConfigService::class.java)
                .also {
                    it.action = IGlobalConfig::class.java.name
                }
                .putExtra("augGcCmdY!", "updateConfig")
                .putExtra("apiKey", apiKey)
            // When accessToken is null, the extra is left out rather than stored as null, so
            // validation sees it as absent.
            if (accessToken != null) {
                intent.putExtra("accessToken", accessToken)
            }
            return intent
        }
    }
}
