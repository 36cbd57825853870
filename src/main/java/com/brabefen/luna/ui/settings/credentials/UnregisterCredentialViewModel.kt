/*
 * Loads one credential of a given type for a managed user on a lock, together with the lock, user
 * and house records, and then removes that credential from the lock through a fingerprint or RFID
 * core executor. Construction disables background sync and starts the load, which fills the
 * credential LiveData. unregisterCredential reads that loaded credential and the lateinit user and
 * house, so it only succeeds after the credential LiveData holds SUCCESS. Progress and outcome go
 * to unregisterCredentialStatus. onCleared turns sync back on and shuts down the lock connection
 * that both clear paths share.
 */
package com.brabefen.luna.ui.settings.credentials

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Injector
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.livedata.Resource
import com.brabefen.luna.model.livedata.Status
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.credential.core.CoreExecutor
import com.brabefen.luna.system.credential.core.ExecutorType
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * The nested factory class below has the same simple name, so the top-level assisted factory
 * interface is referenced by its full path.
 */
@HiltViewModel(assistedFactory = com.brabefen.luna.ui.settings.credentials.UnregisterCredentialViewModelFactory::class)
class UnregisterCredentialViewModel @AssistedInject constructor(
    @Assisted("lockId") private val lockId: String,
    @Assisted("managedUserId") private val managedUserId: String,
    @Assisted val credentialType: CredentialType
) :
    ViewModel() {

    /**
     * The nested factory sets the repositories right after construction, and they must be set
     * before the load coroutine runs.
     */
    @Inject
    lateinit var credentialRepository: CredentialRepository

    @Inject
    lateinit var lockRepository: LockRepository

    @Inject
    lateinit var houseRepository: HouseRepository

    /**
     * Set only when the query finds the user and house; reading these earlier throws, and
     * unregisterCredential's catch turns that into STATUS_FAIL.
     */
    private lateinit var user: User
    private lateinit var house: House
    /**
     * Assigned from the database on every non-empty query result, even when the lookup returns
     * null.
     */
    var lock: Lock? = null

    /**
     * Posted from IO threads, so observers receive updates later on the main thread.
     */
    val unregisterCredentialStatus: MutableLiveData<UnregisterCredentialStatus> =
        MutableLiveData(UnregisterCredentialStatus.STEP_PREPARE)

    /**
     * Starts as LOADING and then becomes either SUCCESS with a credential or ERROR with null data.
     */
    val credential: MutableLiveData<Resource<Credential>> = MutableLiveData(Resource(Status.LOADING, null, "loading data now "))

    /**
     * One connection shared by both clear paths as their PreferConnect transport, so repeated
     * unregister attempts can reuse it.
     */
    private val lockConnection = ManagedLockConnection()

    companion object {
        private val logger = LoggerFactory.getLogger(UnregisterCredentialViewModel::class.java)

        // After a removal, STATUS_UNREGISTER_SUCCESS can be posted by the executor callback before
        // the final SUCCESS, CREDENTIAL_ONLY_SUCCESS or FAIL.
        enum class UnregisterCredentialStatus {
            STEP_PREPARE, // prepare step for unregister credential
            STATUS_UNREGISTER_SUCCESS, // the lock reported the credential as removed
            STATUS_SUCCESS,
            STATUS_FAIL,
            STATUS_CREDENTIAL_ONLY_SUCCESS
        }
    }

    /**
     * Background sync stays off for as long as this model lives, and onCleared turns it back on.
     */
    init {
        BackgroundSyncTask.enabled = false
        loadCredential(credentialType)
    }

    private fun loadCredential(credentialType: CredentialType) {
        // Starts on the main thread once construction is done (the factory injects the
        // repositories after the constructor), then queries on IO and reports only through
        // postValue, so observers see the result later on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) { queryCredential(credentialType) }
        }
    }

    /**
     * Uses only the first credential when the repository returns several. For example, with two
     * matches, the second one is ignored.
     */
    private suspend fun queryCredential(credentialType: CredentialType) {
        run {
            // to query the credential by userId and credential type
            when (val result = credentialRepository.getCredentialByTypeAndUserId(lockId = lockId, userId = managedUserId, type = credentialType)) {
                is AuResult.Success -> {
                    if (result.value.isNotEmpty()) {
                        lock = lockRepository.lockFromDB(lockId)
                        val userFromDB = User.getFromDB(managedUserId)
                        // lock?.houseID passes null when the lock is missing, and the missing lock
                        // is reported only afterward, at the lock check below.
                        val houseDB = houseRepository.houseFromDB(lock?.houseID)
                        // User and house are assigned before the lock check, so they can be set
                        // even when ERROR is posted.
                        if (userFromDB != null && houseDB != null) {
                            user = userFromDB
                            house = houseDB

                            if (lock != null) {
                                credential.postValue(Resource(Status.SUCCESS, result.value.first(), "success"))
                            } else {
                                logger.debug(" Query local data fail { null }")
                                credential.postValue(Resource(Status.ERROR, null, "fail query the credential by id "))
                            }
                        } else {
                            credential.postValue(Resource(Status.ERROR, null, "fail query the user or house"))
                        }
                    } else {
                        logger.debug("get credential by type and userId fail { null }")
                        credential.postValue(Resource(Status.ERROR, null, "get credential by type and userId fail"))
                    }
                }
                is AuResult.Failure -> {
                    logger.debug("get credential by type and userId fail { null }")
                    credential.postValue(Resource(Status.ERROR, null, "get credential by type and userId fail"))
                }
            }
        }
    }

    /**
     * Passes its arguments straight to the constructor, sets the repositories as the Hilt factory
     * would, and ignores modelClass.
     */
    class UnregisterCredentialViewModelFactory(
        val lockId: String,
        private val managedUserId: String,
        val credentialType: CredentialType
    ) :
        ViewModelProvider.Factory {
        /**
         * Sets the repositories in apply after init has already launched the load; the Main
         * dispatch lets this finish before the query reads them.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UnregisterCredentialViewModel(lockId, managedUserId, credentialType).apply {
                credentialRepository = Injector.appEntryPoint.credentialRepository()
                lockRepository = Injector.appEntryPoint.lockRepository()
                houseRepository = Injector.appEntryPoint.houseRepository()
            } as T
        }
    }

    /**
     * Reverses init and closes the shared connection, so a clear that is still in flight loses its
     * transport.
     */
    override fun onCleared() {
        BackgroundSyncTask.enabled = true
        lockConnection.shutdownNow()
        super.onCleared()
    }

    /**
     * Runs the whole removal on IO, and every outcome, including thrown exceptions, ends as a
     * posted status.
     */
    fun unregisterCredential() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Throws if loading has not finished or failed, because data is then null; the
                // catch below posts STATUS_FAIL.
                val credentialRemove = credential.value!!.data!!
                // The local copy lets the null check smart-cast, which the mutable property would
                // not allow.
                val lock = lock
                logger.debug("begin to unregister credential must not null ,because is not null this method can be call ")
                // The credential's slot must be zero or above for the removal to be attempted.
                if (lock == null || credentialRemove.slot < 0) {
                    logger.error("query the credential or lock from data base fail ")
                    unregisterCredentialStatus.postValue(UnregisterCredentialStatus.STATUS_FAIL)
                    return@launch
                }
                // Receives every executor step, but only DELETE_SUCCESS changes the status, and
                // the credential argument is ignored.
                val callback: ((CoreExecutor.ExecutorStatus, Credential?) -> Unit) = { executorStep, _ ->
                    when (executorStep) {
                        CoreExecutor.ExecutorStatus.DELETE_SUCCESS -> {
                            logger.debug("remove success ")
                            unregisterCredentialStatus.postValue(UnregisterCredentialStatus.STATUS_UNREGISTER_SUCCESS)
                        }
                        else -> logger.debug(" the state is  {}", executorStep)
                    }
                }
                // The inner when picks the executor, and its else branch leaves the coroutine, so
                // the outer when only ever sees an AuResult from RF or FINGER.
                when (val unregister = when (credentialType) {
                    CredentialType.RF -> {
                        // clear rfid
                        this@UnregisterCredentialViewModel.clearRfidCredential(lock, credentialRemove, callback)
                    }
                    CredentialType.FINGER -> {
                        // clear fp
                        this@UnregisterCredentialViewModel.clearFingerprintCredential(lock, credentialRemove, callback)
                    }
                    else -> {
                        RegisterCredentialForUserViewModel.LOG.error(" this type error for unregister flow ")
                        unregisterCredentialStatus.postValue(UnregisterCredentialStatus.STATUS_FAIL)
                        return@launch
                    }
                }) {
                    is AuResult.Success -> {
                        logger.debug("unregister {} success ", credentialType)
                        // to check credential only for house or not for house
                        val correctForHouseCredential = user.isCredentialOnlyForHouse(house)
                        if (correctForHouseCredential) {
                            unregisterCredentialStatus.postValue(UnregisterCredentialStatus.STATUS_CREDENTIAL_ONLY_SUCCESS)
                        } else {
                            unregisterCredentialStatus.postValue(UnregisterCredentialStatus.STATUS_SUCCESS)
                        }
                    }
                    is AuResult.Failure -> {
                        logger.error("unregister credential {} got an error  e {} ", credentialType, unregister.error.message)
                        unregisterCredentialStatus.postValue(UnregisterCredentialStatus.STATUS_FAIL)
                    }
                }
            } catch (e: Exception) {
                // Also catches a read of a lateinit user or house that the query never set.
                logger.error(e.message)
                unregisterCredentialStatus.postValue(UnregisterCredentialStatus.STATUS_FAIL)
            }
        }
    }

    /**
     * Builds a per-lock executor manager, wraps the credential, lock and shared-connection
     * transport in a ClearCredential job, and runs it on a fingerprint executor. execute both
     * returns the result and drives the callback da.
     */
    private suspend fun clearFingerprintCredential(
        lock: Lock,
        credentialRemove: Credential,
        da: ((CoreExecutor.ExecutorStatus, Credential?) -> Unit)
    ): AuResult<Boolean> {
        val executorManager = Injector.getAppEntryPoint().executorManagerFactory().create(lock)
        // PreferConnect is given the shared lockConnection that onCleared later shuts down.
        val enableTransportModeForLock =
            TransportMode.Seamless.PreferConnect(connection = this@UnregisterCredentialViewModel.lockConnection)
        val executorType = ExecutorType.ClearCredential(credentialRemove, lock, enableTransportModeForLock)
        val coreExecutor =
            Injector.getAppEntryPoint().fingerprintCoreExecutorFactory().create(executorType)
        return executorManager.execute(coreExecutor, da)
    }

    /**
     * Same steps as the fingerprint path, except that the core executor comes from the RFID
     * factory.
     */
    private suspend fun clearRfidCredential(
        lock: Lock,
        credentialRemove: Credential,
        da: ((CoreExecutor.ExecutorStatus, Credential?) -> Unit)
    ): AuResult<Boolean> {
        val executorManager = Injector.getAppEntryPoint().executorManagerFactory().create(lock)
        val enableTransportModeForLock =
            TransportMode.Seamless.PreferConnect(connection = this@UnregisterCredentialViewModel.lockConnection)
        val executorType = ExecutorType.ClearCredential(credentialRemove, lock, enableTransportModeForLock)
        val coreExecutor = Injector.getAppEntryPoint().rfidCoreExecutorFactory().create(executorType)
        return executorManager.execute(coreExecutor, da)
    }
}
