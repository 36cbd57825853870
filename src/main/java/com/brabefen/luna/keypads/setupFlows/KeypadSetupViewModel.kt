/*
 * Runs the keypad setup flow as a ViewModel. On creation it fetches keypad capabilities on the IO
 * dispatcher, and on success asks KeypadStepsManager for the first step node, which it publishes
 * through nextStepNode. Each screen's Activity result comes back through performNextStep. An OK
 * result copies the KeypadSetupDataProvider from the result Intent onto the current step and posts
 * the next node, and a cancel posts the previous node. The OTA step also loads the lock from
 * LockRepository to check fingerprint support. Every navigation method reads currentStepNode, and
 * every post goes through postStepNode, which uses postValue so background coroutines can call it.
 */
package com.brabefen.luna.keypads.setupFlows

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.keypads.IKeypadSetup
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.setupLock.SetupStepContainerImpl
import com.brabefen.luna.ui.setup.setupLock.SetupSteps
import com.brabefen.luna.ui.setup.setupLock.StepNode
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.Compatibility
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = KeypadSetupViewModelFactory::class)
class KeypadSetupViewModel @AssistedInject constructor(
    private val keypadCapabilitiesRepository: KeypadCapabilitiesRepository,
    private val lockRepository: LockRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    @Assisted keypadSetupDataProvider: KeypadSetupDataProvider?
) : ViewModel(), IKeypadSetup {

    /**
     * Assigned only in the OTA branch of processSetupResult, so reading it before that step has
     * completed throws UninitializedPropertyAccessException.
     */
    private lateinit var mLock: Lock

    /**
     * Written with postValue, so if several nodes are posted before the main thread runs,
     * observers receive only the last one.
     */
    private val nextStepNodeLiveData = MutableLiveData<StepNode>()
    val nextStepNode: LiveData<StepNode>
        get() = nextStepNodeLiveData

    /**
     * Starts as an empty container so it is never null. Calling showPreviousStep or restartStep
     * before capabilities load works on this empty node.
     */
    private var currentStepNode: StepNode = SetupStepContainerImpl(ArrayList())

    companion object {
        val logger: Logger = LoggerFactory.getLogger(KeypadSetupViewModel::class.java)
    }

    init {
        // Runs once per instance on the injected dispatcher and is cancelled together with
        // viewModelScope when the ViewModel is cleared.
        viewModelScope.launch(dispatcher) {
            val capabilitiesInput = keypadSetupDataProvider?.capabilitiesInput
            if (keypadSetupDataProvider == null || capabilitiesInput == null) {
                logger.error("Keypad serial Number is Null")
            } else {
                // Setup starts only once capabilities are fetched. On failure the restart step is
                // posted; when input is missing, nothing is posted and observers never get a first step.
                when (val capabilities = keypadCapabilitiesRepository.getKeypadCapabilitiesAndUpdate(capabilitiesInput)) {
                    is AuResult.Success -> {
                        // start the setup process
                        currentStepNode = KeypadStepsManager.startSetup(keypadSetupDataProvider)
                        postStepNode(currentStepNode)
                    }
                    is AuResult.Failure -> {
                        logger.error(capabilities.error.message)
                        // currentStepNode stays unchanged here, and only a single-step
                        // RestartSetup container is published.
                        restartSetup()
                    }
                }
            }
        }
    }

    fun showPreviousStep() {
        // The previous node is computed from currentStepNode, which this method does not reassign,
        // so repeated cancels compute from the same node.
        postStepNode(KeypadStepsManager.getPreviousStep(currentStepNode))
    }

    fun processSetupResult(intent: Intent?) {
        viewModelScope.launch(dispatcher) {
            // Each handled branch stores the returned provider on the current step, so
            // KeypadStepIntentProvider can build the next screen's Intent from it.
            when (val current = currentStepNode.current) {
                is KeypadSetupSteps.KeypadScanningStep -> {
                    val dataProvider = getDataProviderFromIntent(intent)
                    current.dataProvider = dataProvider
                }
                is KeypadSetupSteps.ConnectToLockStep -> {
                    val dataProvider = getDataProviderFromIntent(intent)
                    current.dataProvider = dataProvider
                }
                is KeypadSetupSteps.KeypadOTAStep -> {
                    val dataProvider = getDataProviderFromIntent(intent)
                    current.dataProvider = dataProvider

                    // A blank or missing lock ID, or a missing database row, returns before the
                    // post at the end, so no new step is published for this result.
                    val lockId = dataProvider.lockID
                    if (lockId.isNullOrBlank()) {
                        logger.error("The lockId is null or blank, must set lockId")
                        return@launch
                    } else {
                        val lockFromDB = lockRepository.lockFromDB(lockId)
                        if (lockFromDB == null) {
                            logger.error("Lock from db is null, the lockId is {}", lockId)
                            return@launch
                        } else {
                            mLock = lockFromDB

                            // Skip the fingerprint step unless the feature is enabled and both lock and keypad support it.
                            if(AppFeaturesModel.isPandoraFingerprintEnabled() && mLock.supportsExternalFingerprintCredential() &&  mLock.hasKeypad() && mLock.keypadSupportsFingerprintCredential()){
                                logger.debug("Perform next fingerprint scanner step")
                                // go to the next step
                            }else {
                                logger.debug("Don't support fingerprint scanner, skip fingerprint scanner step")
                                KeypadStepsManager.getNextStep(currentStepNode)
                            }
                        }
                    }
                }
                is KeypadSetupSteps.FingerPrintScannerStep -> {
                    val dataProvider = getDataProviderFromIntent(intent)
                    // The cast target is the same object as current, so this assignment matches
                    // the other branches.
                    currentStepNode.run { (currentStepNode.current as KeypadSetupSteps.FingerPrintScannerStep).dataProvider = dataProvider }
                }
                is KeypadSetupSteps.EntryCodeSetupStep -> {
                    val dataProvider = getDataProviderFromIntent(intent)
                    current.dataProvider = dataProvider
                }
                is KeypadSetupSteps.InstallInstructionsStep -> {
                    val dataProvider = getDataProviderFromIntent(intent)
                    current.dataProvider = dataProvider
                }
                else -> {
                    logger.debug("Don't need to handle this current step.")
                }
            }

            // Reached for every step type, including unhandled ones, unless the OTA branch
            // returned early.
            postStepNode(KeypadStepsManager.getNextStep(currentStepNode))
        }
    }

    fun getDataProviderFromIntent(intent: Intent?): KeypadSetupDataProvider {
        // Activities returning a result must put their provider under exactly this extra key.
        return Compatibility.requireParcelableCompat(intent, "Keypad_Setup_Data_Provider", KeypadSetupDataProvider::class.java)
    }

    fun postStepNode(stepNode: StepNode) {
        nextStepNodeLiveData.postValue(stepNode)
    }

    fun performNextStep(
        resultCode: Int,
        data: Intent?
        ) {
        // Result codes other than OK and CANCELED are ignored, and nothing is posted.
        when (resultCode) {
            Activity.RESULT_OK -> {
                processSetupResult(data)
            }
            Activity.RESULT_CANCELED -> {
                showPreviousStep()
            }
        }
    }

    fun restartSetup() {
        // Builds a one-element step list that holds only RestartSetup and wraps it in a new
        // container.
        ArrayList<SetupSteps>().apply {
            add(KeypadSetupSteps.RestartSetup)
            postStepNode(SetupStepContainerImpl(this))
        }
    }

    /**
     * Restart the current step.
     */
    fun restartStep() {
        // Reposting the same node makes observers launch that step's screen again.
        postStepNode(currentStepNode)
    }
}
