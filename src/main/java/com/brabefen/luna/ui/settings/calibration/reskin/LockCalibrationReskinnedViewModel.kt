/*
 * Runs a lock calibration screen: it loads the lock named in the saved arguments, builds a
 * calibrator from the lock's capabilities, fetches the calibration assets, and then hands steps
 * one at a time to a step performer. The UI gets three streams: screen state, a loading flag and
 * one-shot dialog events. Calls must come in order: the asset fetch sets the resource model and
 * creates the performer, and only after that can onContinue or performCalibration run a step. Each
 * finished step comes back through the events delegate, which either shows the next instruction or
 * runs the next step at once.
 */
package com.brabefen.luna.ui.settings.calibration.reskin

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.analytics.setupMetrics.DoorSenseCalibrationMetrics
import com.brabefen.luna.analytics.setupMetrics.LockCalibrationMetrics
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.calibration.calibrationModels.CalibrationTypeResourcesModel
import com.brabefen.luna.model.calibration.calibrationstep.CalibrationStepFactory
import com.brabefen.luna.model.calibration.calibrationstep.CalibrationStepPerformer
import com.brabefen.luna.model.calibration.calibrationstep.MultiTurnCalibrationStepPerformer
import com.brabefen.luna.model.calibration.calibrators.Calibrator
import com.brabefen.luna.model.calibration.calibrators.CalibratorFactory
import com.brabefen.luna.model.calibration.calibrators.MultiTurnCalibrator
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.calibration.CalibrationEventsDelegate
import com.brabefen.luna.ui.settings.calibration.LockCalibrationRepository
import com.brabefen.luna.ui.settings.calibration.reskin.screens.CalibrationUiHelper
import com.brabefen.luna.ui.settings.calibration.reskin.state.CalibrateState
import com.brabefen.luna.ui.settings.calibration.reskin.state.DialogState
import com.brabefen.luna.ui.settings.calibration.reskin.state.LoadingState
import com.brabefen.luna.ui.settings.calibration.reskin.state.UIState
import com.brabefen.luna.ui.settings.calibration.reskin.usecase.ShouldAutoCalibrateAfterUpdateUiUseCase
import com.brabefen.luna.ui.settings.calibration.reskin.usecase.ShouldUpdateCalibrationInstructionUseCase
import com.brabefen.luna.ui.settings.calibration.reskin.usecase.UpdateLatchingTimeUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Keeps calibration progress as a mutable list of steps on the calibrator, with the first step
 * always the next to run, so running a step also removes it.
 */
@HiltViewModel
class LockCalibrationReskinnedViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val calibrationRepository: LockCalibrationRepository,
    private val updateLatchingTimeUseCase: UpdateLatchingTimeUseCase,
    private val shouldUpdateCalibrationInstructionUseCase: ShouldUpdateCalibrationInstructionUseCase,
    private val shouldAutoCalibrateAfterUpdateUiUseCase: ShouldAutoCalibrateAfterUpdateUiUseCase,
    lockRepository: LockRepository,
    ) : ViewModel() {

    companion object {
        private val LOG = LoggerFactory.getLogger(LockCalibrationReskinnedViewModel::class.java)
    }

    lateinit var calibrationResourceModel: CalibrationTypeResourcesModel

    /**
     * The key is read once, on first access, and later reads reuse that value; a missing key gives
     * an empty id, which then finds no lock in init.
     */
    private val lazyLockId = lazy {
        savedStateHandle.get<String>("com.brabefen.lock_extras_key") ?: ""
    }

    /**
     * The state stays Initializing when no lock is found, because init then never starts the asset
     * fetch.
     */
    private val mutableUiState = MutableStateFlow(UIState(CalibrateState.Initializing))
    internal val uiState = mutableUiState.asStateFlow()

    /**
     * The channel is created with no buffer, so each send suspends until a collector takes the
     * event; every send is launched in viewModelScope so callers never wait, and receiveAsFlow
     * gives each event to a single collector.
     */
    private val dialogChannel = Channel<DialogState>()
    internal val errorDialogState = dialogChannel
        .receiveAsFlow()

    private val mutableLoadingState = MutableStateFlow(LoadingState(isShowLoadingState = false))
    internal val loadingState = mutableLoadingState.asStateFlow()

    private val lockId: String
        get() = lazyLockId.value

    /**
     * Stays null until the assets have loaded, and while it is null performCalibration does
     * nothing.
     */
    private var stepPerformer: CalibrationStepPerformer? = null

    /**
     * The step performer calls back into this object, and these callbacks turn its results into
     * spinner updates, dialog events or the next step.
     */
    private val calibrationDelegate = object : CalibrationEventsDelegate {
        override fun hideProgress() = hideProgressBar()

        // The finished step is already off the list by now, so the next step is at the head of the
        // list.
        override fun onCalibrateStepSucceed() = handleNextCalibrationStep()

        override suspend fun onUpdateLatchTime(latchTime: Int): Boolean = updateLatchingTimeUseCase(
            lockId,
            latchTime
        )

        // The numeric error code is not passed into the dialog state, so every default error leads
        // to the same dialog.
        override fun showCalibrationDefaultErrorDialog(calibrationDefaultError: Int) {
            viewModelScope.launch {
                dialogChannel.send(DialogState.ShowCalibrationDefaultErrorDialog)
            }
        }
        override fun showCalibrationMagErrorDialog() {
            viewModelScope.launch {
                dialogChannel.send(DialogState.ShowCalibrationMagErrorDialog)
            }
        }
        override fun showExtentsCalibrationErrorDialog() {
            viewModelScope.launch {
                dialogChannel.send(DialogState.ShowExtentsCalibrationErrorDialog)
            }
        }
        override fun showProgress() = showProgressBar()
        override fun showTestCalibrationFragment() {
        }
        override fun showToastError() {
            viewModelScope.launch {
                dialogChannel.send(DialogState.ShowToastError)
            }
        }
        override fun showUnlatchCalibrationErrorDialog() {
            viewModelScope.launch {
                dialogChannel.send(DialogState.ShowUnlatchCalibrationErrorDialog)
            }
        }
    }

    private var lock: Lock? = null
    private var lockCapabilities: LockCapabilities? = null
    /**
     * Stays null when the lock has no capabilities, and every step method then does nothing.
     */
    var calibrator: Calibrator? = null

    init {
        lock = lockRepository.lockFromDB(lockId)
        lock?.let {
            val lockCapability = it.capabilities
            // With no capabilities, the UI is still told to end the flow, but the assets below are
            // fetched anyway.
            if (lockCapability != null) {
                lockCapabilities = lockCapability
                calibrator = CalibratorFactory.getCalibrationForLockCapability(it, lockCapability)
                LOG.debug("Calibrating lock")
            } else {
                LOG.warn("Cannot calibrate a lock without a lock id.")
                viewModelScope.launch {
                    dialogChannel.send(DialogState.FinishCalibrationProcess)
                }
            }
            mutableUiState.update { state ->
                state.copy(
                    houseId = it.houseID,
                    lockId = lockId,
                )
            }
            // Runs only when the lock was found, and it is the only call in this class that starts
            // calibration on its own.
            getLockCalibrationResources(lockId)
        }
    }

    /**
     * Returns false when there is no calibrator or when the step list is empty.
     */
    private fun shouldAutoCalibrateFirstStep() =
        calibrator?.steps?.firstOrNull()?.let { shouldAutoCalibrateAfterUpdateUiUseCase(it) } ?: false

    /**
     * Reads the head of the remaining list, so after each removal this checks the next step to run
     * and not the first step of the flow.
     */
    private fun shouldUpdateCalibrationInstructionForFirstStep() =
        calibrator?.steps?.firstOrNull()?.let { shouldUpdateCalibrationInstructionUseCase(it) } ?: false

    private fun showProgressBar() {
        mutableLoadingState.update { it.copy(isShowLoadingState = true) }
    }

    fun getLockCalibrationResources(lockId: String) {
        viewModelScope.launch {
            try {
                // The asset model must be set before startFirstCalibrateStep uses it; reading this
                // lateinit field before then would throw.
                calibrationResourceModel = calibrationRepository.fetchLockCalibrationAssetsData(
                    lockId,
                    true
                )
                startFirstCalibrateStep()
            } catch (ex: Exception) {
                LOG.error("Error Fetching Lock Calibration Resource  " + ex.localizedMessage)
                // At this point the performer may still be null, so usually only the lock-level
                // failure metric is recorded.
                logCalibrationStatusKibana(false)
                dialogChannel.send(DialogState.ShowCalibrationFailedDialog)
            }
        }
    }

    fun handleNextCalibrationStep() {
        viewModelScope.launch {
            // Example: when the next step needs new instructions but no automatic run, the UI
            // moves to that step and waits for onContinue; otherwise the step runs right away.
            if (shouldUpdateCalibrationInstructionForFirstStep()) {
                updateNextCalibrateUIStep()
                if (shouldAutoCalibrateFirstStep()) {
                    performCalibration()
                }
            } else {
                performCalibration()
            }
        }
    }

    @VisibleForTesting
    fun hideProgressBar() {
        mutableLoadingState.update { it.copy(isShowLoadingState = false) }
    }


    @VisibleForTesting
    fun initCalibrationStepPerformer() {
        // The calibrator's subtype decides the performer: a multi-turn calibrator gets the
        // multi-turn performer, and any other calibrator gets the base one. Both performers share
        // the same resource model and delegate.
        calibrator?.let { c ->
            stepPerformer = when (c) {
                is MultiTurnCalibrator -> {
                    MultiTurnCalibrationStepPerformer(
                        multiTurnCalibrator = c,
                        activity = null,

                        calibrationTypeResourcesModel = calibrationResourceModel,
                        calibrationEventsDelegate = calibrationDelegate,
                    )
                }

                else -> {
                    CalibrationStepPerformer(
                        calibrator = c,
                        activity = null,
                        calibrationResourceModel = calibrationResourceModel,
                        calibrationEventsDelegate = calibrationDelegate,
                    )
                }
            }
        }
    }

    fun logCalibrationStatusKibana(status: Boolean) {
        stepPerformer?.let {
            // The door sense metric is added only when a performer exists and reports door sense;
            // the lock metric below is recorded whenever the lock is known.
            if (it.withDoorSense) {
                lock?.let { lock ->
                    DoorSenseCalibrationMetrics.doorSenseCalibrationStatus(
                        lock = lock,
                        calibrationSuccess = status
                    )
                }
            }
        }
        lock?.let { lock ->
            LockCalibrationMetrics.lockCalibrationStatus(
                lock = lock,
                calibrationSuccess = status,
            )
        }
    }

    fun onCalibrationErrorDialogClickRetry(
    ) {
        lockCapabilities?.let {
            // This replaces the used-up list with a fresh one built from the capabilities, so the
            // flow restarts from its first step; it does not run a step by itself.
            calibrator?.steps = CalibrationStepFactory.getStepsForCapabilities(it)
        }
    }

    fun onContinue(
    ) {
        LOG.debug("onContinue clicked" )

        // The spinner is turned on before the calibrator check, so with no calibrator or no steps
        // left it stays on.
        viewModelScope.launch {
            showProgressBar()
            performCalibration()
        }
    }

    @VisibleForTesting
    suspend fun performCalibration(
    ) {
        calibrator?.let { calibratorInstance ->
            if (calibratorInstance.steps.isNotEmpty()) {
                showProgressBar()
                // The step is only taken off the list when a performer exists to run it
                stepPerformer?.performCalibrationStep(calibratorInstance.steps.removeAt(0))
            }
        }
    }

    fun removeDoorSenseSteps() {
        // This changes the same list that performCalibration takes steps from, so it affects only
        // steps that have not run yet.
        calibrator?.removeDoorsenseSteps()
    }

    fun startFirstCalibrateStep() {
        hideProgressBar()
        // This moves the screen to its ready state with the start assets, and the performer is
        // created after that.
        mutableUiState.update { state ->
            state.copy(
                calibrateState = CalibrateState.ReadyForCalibrating,
                calibrationAssetsModel = calibrationResourceModel.calibrationStart,
            )
        }
        initCalibrationStepPerformer()
    }

    fun updateNextCalibrateUIStep() {
        calibrator?.steps?.let { steps ->
            if (steps.isNotEmpty()) {
                hideProgressBar()

                // The helper gets the mutable flow and writes the new screen state for the head
                // step itself.
                CalibrationUiHelper.updateNextCalibrationUIStep(
                    step = steps.first(),
                    uiState = mutableUiState,
                    calibrationResourceModel = calibrationResourceModel,
                )
            }
        }
    }
}
