/*
 * Holds the SDK's shared state in one object. init builds a single REST client from the API root
 * and key, wraps that client in each repository, creates the Bluetooth manager and sets
 * initialized last. The accessors call checkInitialized, so any use before init throws an
 * IllegalStateException. init must run on the main thread, and only its first successful call
 * takes effect. Log reads debugMode from here.
 */
package com.quabevan

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.core.util.PatternsCompat
import com.quabevan.ble.connection.LockConnection
import com.quabevan.ble2.BrabeFenBluetoothManager
import com.quabevan.data.ActivityFeedRepo
import com.quabevan.data.CredentialsRepo
import com.quabevan.data.HouseRepo
import com.quabevan.data.PermissionsMutator
import com.quabevan.data.RemoteDataRepo
import com.quabevan.data.fingerPrint.Register400FingerPrintManager
import com.quabevan.model.Lock
import com.quabevan.network.BrabeFenRESTAdapter
import com.quabevan.network.BrabeFenRESTClient
import com.quabevan.partner.PartnerRepo
import kotlinx.coroutines.CoroutineDispatcher

object BrabeFen : BrabeFenInterface {

    private lateinit var remote: RemoteDataRepo
    private lateinit var activityFeed: ActivityFeedRepo
    private lateinit var houseRepo: HouseRepo
    private lateinit var permissionsMutator: PermissionsMutator
    private lateinit var credentialsRepo: CredentialsRepo
    private lateinit var ble: BrabeFenBluetoothManager
    private lateinit var partner: PartnerRepo

    /**
     * Keeps the application context rather than the context passed to init.
     */
    internal var applicationContext: Context? = null
    @get:VisibleForTesting
    internal var apiKey: String? = null
        private set
    internal var debugMode: Boolean = false
    internal var appFlavor: String? = null
    @get:VisibleForTesting
    internal var engId: String? = null
        private set
    internal var accessToken: String? = null
        private set

    /**
     * Becomes true only as the last step of init, after every lateinit repository is assigned.
     */
    @get:VisibleForTesting
    internal var initialized = false
        private set
    /**
     * If the app's package is in this list, the REST builder gets false for unlistedPackage.
     */
    private val restrictedPackages: List<String> =
        listOf("com.assaabloy.yale", "com.bradalia.gateman")
    private val tag = BrabeFen::class.java.simpleName

    /**
     * Throwing here gives a readable message instead of the lateinit error from reading an
     * unassigned field.
     */
    private fun checkInitialized() {
        if (!initialized) throw IllegalStateException("Not initialized. Did you forget to call 'init'?")
    }

    val remoteRepo: RemoteDataRepo get() {
        checkInitialized()
        return remote
    }

    fun getActivityFeedRepo(): ActivityFeedRepo {
        checkInitialized()
        return activityFeed
    }

    fun getHouseRepo(): HouseRepo {
        checkInitialized()
        return houseRepo
    }

    fun getPermissionsMutator(): PermissionsMutator {
        checkInitialized()
        return permissionsMutator
    }

    fun getCredentialsRepo(): CredentialsRepo {
        checkInitialized()
        return credentialsRepo
    }

    fun getPartnerRepo(): PartnerRepo {
        checkInitialized()
        return partner
    }

    fun getBrabeFenBluetoothManager(): BrabeFenBluetoothManager {
        checkInitialized()
        return ble
    }

    /**
     * Builds a new manager on every call, sharing the credentialsRepo that init created.
     */
    fun getRegister400FingerprintManager(
        mLockConnection: LockConnection,
        mLock: Lock,
        userID: String,
        dispatcher: CoroutineDispatcher
    ): Register400FingerPrintManager {
        return Register400FingerPrintManager(
            mLock,
            credentialsRepo,
            userID,
            mLockConnection,
            dispatcher,
        )
    }

    fun getSDKVersion(): String {
        return "1.8.4"
    }

    /**
     * Initialize sdk. *MUST* be called before any other function call!
     *
     * @param [context] Context whose application context is kept.
     *
     * @param [apiKey] used to communicate with the api
     * */
    @MainThread
    fun init(
        context: Context,
        appFlavor: String,
        apiRoot: String,
        apiKey: String,
        pubKey: String,
        debugMode: Boolean,
        accessToken: String?,
        tokenExpiredCallback: (() -> Unit)? = {},
    ) {
        // Delegates with engId set to null, so both overloads run the same checks.
        init(
            context,
            appFlavor,
            apiRoot,
            apiKey,
            pubKey,
            null,
            debugMode,
            accessToken,
            tokenExpiredCallback
        )
    }

    /**
     * Replaces the stored token without checking initialized.
     */
    fun updateAccessToken(accessToken: String?) {
        this.accessToken = accessToken
    }

    @MainThread
    fun init(
        context: Context,
        appFlavor: String,
        apiRoot: String,
        apiKey: String,
        pubKey: String,
        engId: String?,
        debugMode: Boolean,
        accessToken: String?,
        tokenExpiredCallback: (() -> Unit)? = {},
    ) {
        // Computed before any checks; it is true unless the package name is in restrictedPackages,
        // and it is passed as the builder's last argument.
        val unlistedPackage = context.applicationInfo.packageName
            .let { !restrictedPackages.contains(it) }

        // Checked at runtime because @MainThread is only an annotation hint.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("init must be called from the Main thread")
        }

        // A repeated call with different arguments changes nothing.
        if (initialized) {
            Log.w(tag, "Attempted to initialize again.  Ignoring.")
            return
        }

        // These fields are assigned before the apiKey and apiRoot checks. If a check throws,
        // initialized stays false, so a later init call runs again and overwrites them.
        BrabeFen.applicationContext = context.applicationContext
        BrabeFen.accessToken = accessToken
        BrabeFen.apiKey = apiKey
        BrabeFen.debugMode = debugMode
        BrabeFen.appFlavor = appFlavor
        BrabeFen.engId = engId

        // Rejects a key that TextUtils.isEmpty reports as empty.
        if (TextUtils.isEmpty(apiKey)) {
            throw IllegalStateException("There is no apiKey provided")
        }

        if (!BuildConfig.DEBUG) {
            if (TextUtils.isEmpty(apiRoot)
                || !PatternsCompat.WEB_URL.matcher(apiRoot).matches()
                || !apiRoot.startsWith("https://")
            ) {
                throw IllegalStateException("There is no api root provided")
            }
        }

        // Any exception from the builder or from createClient becomes an IllegalStateException
        // about apiRoot, and the original exception is not attached.
        val client: BrabeFenRESTClient = try {
            val builder = BrabeFenRESTAdapter.Builder(
                appFlavor,
                apiRoot,
                apiKey,
                pubKey,
                engId,
                Version.version(),
                tokenExpiredCallback,
                unlistedPackage
            )
            BrabeFenRESTClient(BrabeFenRESTAdapter.createClient(builder))
        } catch (e: Exception) {
            throw IllegalStateException("Please check the param of apiRoot")
        }

        // All repositories below share this one client.
        remote = RemoteDataRepo(client)
        activityFeed = ActivityFeedRepo(client)
        houseRepo = HouseRepo(client)
        permissionsMutator = PermissionsMutator(client)
        credentialsRepo = CredentialsRepo(client)
        // Assigned the PartnerRepo object itself, not built from client.
        partner =
            com.quabevan.partner.PartnerRepo
        // Uses the application context stored above.
        ble =
            BrabeFenBluetoothManager.createInstance(BrabeFen.applicationContext)

        // Set last so that the accessors succeed only once every field above is assigned.
        initialized = true
    }
}
