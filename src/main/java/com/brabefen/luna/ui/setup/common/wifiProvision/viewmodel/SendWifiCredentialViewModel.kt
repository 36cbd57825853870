/*
 * Provisions a connected device with Wi-Fi credentials. It looks up the lock linked to the device,
 * posts a view state that describes the device, and then, only if a lock was found, adds the
 * device association and pushes the SSID and password to the device. Everything runs in order in
 * one coroutine on the injected IO dispatcher, so lock is set before either step reads it. If the
 * push fails, the code removes the association again. Each outcome is posted to viewState as a
 * success or failure event, and failures carry a provisioning error ordinal where one exists. The
 * assisted factory supplies the device, SSID and optional password.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Injector
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.common.wifiProvision.model.SendCredentialViewState
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.OperationResult
import com.brabefen.luna.utils.logErrorCode
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.impl.ConnectionCredentials
import com.brabefen.luna.wifi.setup.push.error.ConnectionProvisioningErrorCode
import com.quabevan.util.orDefault
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

@HiltViewModel(assistedFactory = SendWifiCredentialViewModelFactory::class)
class SendWifiCredentialViewModel @AssistedInject constructor(
    application: Application,
    @Assisted private val connectedDevices: ConnectedDevice,
    @Assisted("ssid") private val ssid: String,
    @Assisted("password") private val password: String?,
    private val lockRepository: LockRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    /**
     * Written only with postValue, because every update comes from the IO coroutine rather than
     * the main thread.
     */
    private var _viewState = MutableLiveData<ViewModelResult<SendCredentialViewState>>()
    val viewState: LiveData<ViewModelResult<SendCredentialViewState>>
        get() = _viewState

    /**
     * Loaded once at start-up. It stays null when the device has no associatedLockId or the
     * database lookup yields null, and in that case no provisioning is attempted.
     */
    var lock: Lock? = null
    var authKey: String? = null

    init {
        // Database reads, network calls and the blocking Thread.sleep between retries all run on
        // this IO thread, so the UI thread never waits on them.
        viewModelScope.launch(dispatcher) {
            lock = connectedDevices.associatedLockId?.let { lockRepository.lockFromDB(it) }
            loadAndPostState()
            // When lock is null, loadAndPostState has already posted the failure event, so there
            // is nothing more to do.
            if (lock != null) addAndPushCredentials()
        }
    }

    private suspend fun loadAndPostState() {
        // Gives the rest of the method a non-null lock. It reads the lock field, so it must run
        // after init has set it.
        val location = lock ?: run {
            _viewState.postValue(ViewModelResult.Failure.forEvent("Lock object cannot be null"))
            return
        }

        // The when is used as an expression, and each branch yields the state that .also posts.
        // For a WifiLocalWifiRemote LOCK device the branch throws instead, which ends the
        // coroutine before any state is posted and before credentials are pushed.
        when (connectedDevices) {
            is ConnectedDevice.BleLocalWifiRemote -> {
                authKey = null
                // Only the lock's serial is passed to the device resource lookup; the other two
                // arguments are null.
                val deviceResources = deviceResourceRepository.getDeviceResourcesCoroutine(null, location.serial, null)
                if (deviceResources is AuResult.Success) {
                    // A successful lookup with no product image gives an empty string, while a
                    // failed lookup gives a null imageUrl. The view can therefore tell "no image"
                    // apart from "lookup failed".
                    val image = deviceResources.value.mainImageUrls?.productImage ?: ""
                    val bg = deviceResources.value.backgroundImage
                    SendCredentialViewState.LockModel(imageUrl = image, backgroundImage = bg)
                } else {
                    SendCredentialViewState.LockModel(imageUrl = null, backgroundImage = null)
                }
            }
            is ConnectedDevice.WifiLocalWifiRemote -> {
                when (connectedDevices.type) {
                    ConnectedDeviceType.LOCK -> {
                        throw IllegalStateException("Lock not supported for WAC.")
                    }

                    ConnectedDeviceType.VENUS -> {
                        authKey = null
                        SendCredentialViewState.VenusModel
                    }
                }
            }
        }.also {
            _viewState.postValue(ViewModelResult.Success.forEvent(it))
        }
    }


    /**
     * Has two stages. First it adds the association; if that fails, it posts a failure and never
     * pushes. Then it pushes the credentials with retries, and if the push fails it rolls the
     * association back. It is called only after lock was found non-null.
     */
    private fun addAndPushCredentials() {

        // Builder for the model object for add associations
        val factory = Injector.appEntryPoint.connectedDeviceSetupFactory()
        val addAssociationRequestModel = factory.newDeviceInfo(connectedDevices, lock?.id)
        val connectionCredentials =
            ConnectionCredentials.WifiCredentials(ssid, null, password)
        // The same orchestrator is kept so that a failed push can later remove the association it
        // added.
        val bridgeAssociationOrchestrator = factory.newBridgeAssociationOrchestrator(addAssociationRequestModel)

        // Call the orchestrator to add associations
        val addOpResult = bridgeAssociationOrchestrator.addConnectedDevice(addAssociationRequestModel)

        // A non-null errorCode marks a failed add. In that case a failure event is posted and the
        // method returns without pushing anything.
        if (addOpResult.errorCode != null) {
            val errorCode = addOpResult.errorCode!!
            val nested = addOpResult.error
            logger.logErrorCode(errorCode, nested)
            // Only HTTP statuses 462 and 463 map to the dedicated bridge error codes. Any other
            // status, or any error that is not an HttpException, reports the orchestrator's own
            // errorCode ordinal.
            if(nested is HttpException) {
                when (nested.code()) {
                    462 -> {
                        _viewState.postValue(
                            ViewModelResult.Failure.forEvent(
                                errorMessage = "Could not override bridge setup",
                                suplErrCode = ConnectionProvisioningErrorCode.BRIDGE_OVERRIDE_SETUP.ordinal
                            )
                        )
                    }
                    463 -> {
                        _viewState.postValue(
                            ViewModelResult.Failure.forEvent(
                                errorMessage = "Bridge have been setup",
                                suplErrCode = ConnectionProvisioningErrorCode.BRIDGE_ALREADY_SETUP.ordinal
                            )
                        )
                    }
                    else -> {
                        _viewState.postValue(
                            ViewModelResult.Failure.forEvent(
                                errorMessage = "Could not add bridge association",
                                suplErrCode = errorCode.ordinal
                            )
                        )
                    }
                }
            } else {
                _viewState.postValue(
                    ViewModelResult.Failure.forEvent(
                        errorMessage = "Could not add bridge association",
                        suplErrCode = errorCode.ordinal
                    )
                )
            }



            return
        } else {
            // The association result feeds the Wi-Fi setup orchestrator and is also the argument
            // for any rollback.
            val info = addOpResult.requireSuccess()

            // Use the information from the previous step and the credentials to perform
            // the next step of pushing the credential down to the device.
            val setupOrchestrator =
                Injector.appEntryPoint.connectedDeviceSetupFactory()
                    .newWifiSetupOrchestrator(getApplication(), info)

            var pushResult: OperationResult<Unit, ConnectionProvisioningErrorCode, Throwable>? = null
            val maxRetries = MAX_RETRIES
            var retryCount = 0
            var ex: Exception? = null
            // Makes up to MAX_RETRIES attempts. It tries again only when the result is
            // COMMUNICATION_CONNECTION_FAILED or the call throws an Exception, and it pauses
            // between attempts but not after the last one. For example, fail, fail, success means
            // three calls with two 2000 ms pauses. Three connection failures leave pushResult
            // holding the last error, which then triggers the rollback below.
            do {
                try {
                    pushResult = setupOrchestrator.pushConnectionCredentials(info, connectionCredentials)
                    val shouldRetry = pushResult.isError &&
                            pushResult.errorCode == ConnectionProvisioningErrorCode.COMMUNICATION_CONNECTION_FAILED
                    if (shouldRetry.not()) {
                        logger.warn("Error sending credential for error :- ${pushResult.errorCode}")
                    }
                    if (!shouldRetry) break
                } catch (ie: InterruptedException) {
                    // Interruption is rethrown instead of being counted as a failed attempt, so it
                    // ends the loop and the coroutine.
                    throw ie
                } catch (e: Exception) {
                    KTLOG.warn("Execution Failed", e)
                    ex = e
                }
                retryCount++
                if (retryCount < maxRetries) Thread.sleep(TIME_TO_PAUSE_MS)
            } while (retryCount < maxRetries)
            // pushResult stays null only if every attempt threw. The association is then rolled
            // back and a failure is posted with the last exception. If an attempt returned a result
            // and a later one threw, the earlier result is kept.
            if (pushResult == null) {
                val removeOpResult = bridgeAssociationOrchestrator.removeConnectedDevice(info)
                removeOpResult.errorCode?.let { logger.logErrorCode(it, removeOpResult.error) }
                _viewState.postValue(
                    ViewModelResult.Failure.forEvent(
                        errorMessage = "Failed to push credentials down to the device",
                        cause = ex
                    )
                )
                return
            }

            // Any error that is still set after the loop triggers a rollback and then a failure
            // event that carries the push error's ordinal.
            if (pushResult.errorCode != null) {
                val pushConnectionCredentialsErrorCode = pushResult.errorCode!!
                val pushNestedException = pushResult.error
                logger.logErrorCode(pushConnectionCredentialsErrorCode, pushNestedException)

                logger.info("Calling on association orchestrator to rollback associations")
                val removeOpResult = bridgeAssociationOrchestrator.removeConnectedDevice(info)
                // A failed rollback is only logged; the failure posted to the view is still the
                // push error.
                if (removeOpResult.errorCode != null) {
                    val removeOpErrorCode = removeOpResult.errorCode!!
                    val removeOpNestedException = removeOpResult.error
                    logger.logErrorCode(removeOpErrorCode, removeOpNestedException)
                }

                // The completion message is logged only when the remove result carries data.
                removeOpResult.data?.let {
                    logger.info("Completed rollback")
                }
                _viewState.postValue(
                    ViewModelResult.Failure.forEvent(
                        errorMessage = "Failed to push credentials down to the device",
                        cause = pushNestedException,
                        suplErrCode = pushConnectionCredentialsErrorCode.ordinal
                    )
                )
                return
            } else {
                pushResult.requireSuccess()
                logger.info("Credentials sent successfully")
                // The success state carries the device, so observers know which device was
                // provisioned.
                _viewState.postValue(
                    ViewModelResult.Success.forEvent(SendCredentialViewState.CredentialSentSuccessfully(connectedDevices))
                )
            }
        }
    }

    companion object {
        /**
         * Counts attempts in total, not retries after the first attempt: the loop calls the push
         * at retryCount 0, 1 and 2.
         */
        private const val MAX_RETRIES = 3
        private const val TIME_TO_PAUSE_MS = 2000L

        /**
         * The logger is named after the class's simple name rather than its fully qualified name.
         */
        private val logger: Logger = LoggerFactory.getLogger(SendWifiCredentialViewModel::class.java.simpleName)
    }
}
