/*
 * Checks once, when the ViewModel is created, whether the app needs an upgrade: it loads upgrade
 * info from the repository on the injected IO dispatcher and posts the response to
 * upgradeLiveData. The debug mode manager's check mode can force the response's upgradeType to OK
 * before it is posted. Failures from the repository, and exceptions while handling its result, are
 * only logged, so upgradeLiveData gets no value in those cases.
 */
package com.brabefen.luna.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.UpgradeCheckMode
import com.brabefen.luna.model.upgrade.UpgradeInfoResponse
import com.brabefen.luna.model.upgrade.UpgradeType
import com.brabefen.luna.repository.upgrade.UpgradeInfoRepository
import com.brabefen.luna.system.debug.DebugModeManager
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class OnboardWelcomeViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val upgradeInfoRepository: UpgradeInfoRepository
) : ViewModel() {

    private val mutableUpgradeLiveData = MutableLiveData<UpgradeInfoResponse>()
    val upgradeLiveData: LiveData<UpgradeInfoResponse> = mutableUpgradeLiveData

    /**
     * This is field-injected after the constructor runs, so it is read only inside the coroutine
     * started from init, never directly in constructor code.
     */
    @Inject
    lateinit var debugModeManager: DebugModeManager

    /**
     * This runs once for each ViewModel instance, so a screen that reuses an existing instance
     * does not check again.
     */
    init {
        // Started from the main thread's queue, after the factory has injected debugModeManager.
        viewModelScope.launch(Dispatchers.Main) { checkAppVersion() }
    }

    private fun checkAppVersion() {
        // The outer launch in init only defers the call; the real work moves here onto the
        // injected IO dispatcher.
        viewModelScope.launch(dispatcher) {
            val operationType = OperationType.EVENT
            // This is called before the try, so only exceptions raised while handling the result
            // reach the catch below.
            val upgradeInfo = upgradeInfoRepository.getUpgradeInfo()
            try {
                when (upgradeInfo) {
                    is AuResult.Success<UpgradeInfoResponse> -> {
                        val response = upgradeInfo.value
                        // With DISABLE_CHECK, the response is changed in place to UpgradeType.OK,
                        // so observers see no upgrade required.
                        val itType = debugModeManager.getUpgradeCheckMode()
                        if (itType == UpgradeCheckMode.DISABLE_CHECK) {
                            logger.debug("disabled upgrade updates")
                            response.upgradeType = UpgradeType.OK
                        }
                        // postValue is used because this runs on the background dispatcher.
                        mutableUpgradeLiveData.postValue(response)
                        ViewModelResult.Success(operationType, Unit, null)
                    }
                    is AuResult.Failure -> {
                        // The repository's error is wrapped with its supplemental code mapper so
                        // the logged text carries the mapped code.
                        val exception = ViewModelException(
                            operationType,
                            upgradeInfo.error,
                            DefaultSupplementalErrorCodeMapper(upgradeInfo.error),
                            null
                        )
                        logger.error("check app version error: $exception")
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                // This catches failures while handling the result, such as reading the check mode,
                // and logs them the same way as a repository failure.
                val exception = ViewModelException(
                    operationType,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                logger.error("check app version error: $exception")
                ViewModelResult.Failure(exception)
            }
        }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(OnboardWelcomeViewModel::class.java)
    }
}
