/*
 * Drives a setup step that offers the lock's supported partner integrations and then lets the user
 * finish. On creation it loads the optional device resources, the lock from the database and the
 * partner list on the worker dispatcher. It then switches to the main dispatcher to store them and
 * call advance, which publishes either a partner screen or a finish screen through viewState.
 * Button clicks and partnerRequestCompleted publish one-off navigation states wrapped in
 * ViewModelResult. selectedIndex stays at -2 until loading completes, which keeps the
 * partner-dependent button from touching the partner list before it is set.
 */
package com.brabefen.luna.ui.setup.partner

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.DefaultDispatcher
import com.brabefen.luna.dagger.MainDispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.PartnersRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.slf4j.LoggerFactory

/**
 * The lock id and the optional capabilities input come from the caller through the assisted
 * factory, while the repositories and dispatchers are injected.
 */
@HiltViewModel(assistedFactory = PartnerIntegrationSetupStepViewModelFactory::class)
class PartnerIntegrationSetupStepViewModel @AssistedInject constructor(
    @Assisted val mLockId: String,
    private val mPartnersRepository: PartnersRepository,
    private val mLockRepository: LockRepository,
    private val mDeviceResourceRepository: DeviceResourceRepository,
    @Assisted val capabilitiesInput: CapabilitiesInput?,
    @MainDispatcher private val mMainDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val mWorkerDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Tags each button in ViewStateData; the view passes the tag back to buttonClicked, and NONE
     * marks a button that does nothing there.
     */
    enum class ButtonAction {
        NONE,
        FINISH,
        SETUP_PARTNER,
        SETUP_PARTNER_HELP
    }

    sealed class ViewState {
        data class ViewStateData(
            val deviceImageUrl: String?,
            val partnerDescription: CharSequence?,
            val partnerName: CharSequence?,
            val primaryButtonAction: ButtonAction,
            val secondaryButtonAction: ButtonAction,
            val helpButtonAction: ButtonAction,
            val completeSetupMessage: String?
        ) : ViewState()

        data class FinishAction(val success: Boolean) : ViewState()

        data class GoToPartnerAction(val partner: BrabeFenAccessPartner) : ViewState()

        data class HelpAction(val url: String) : ViewState()
    }

    companion object {
        private val logger = LoggerFactory.getLogger(PartnerIntegrationSetupStepViewModel::class.java.simpleName)
    }

    /**
     * Both lateinit fields are assigned only on the main dispatcher after the lock is found; if
     * the lock lookup fails they stay unset.
     */
    private lateinit var lock: Lock
    private lateinit var mBrabeFenAccessPartners: List<BrabeFenAccessPartner>
    private var productImage: String? = null
    private var completeSetupMessage: String? = null
    private val viewStateLiveData: MutableLiveData<ViewModelResult<ViewState>> = MutableLiveData()
    val viewState: LiveData<ViewModelResult<ViewState>> get() = viewStateLiveData

    // -2 means no partner left to set up, -1 means before the first partner
    private var selectedIndex = -2
    /**
     * Indices that nextPartnerIndex steps over when moving forward.
     */
    private val skippedIndices = mutableSetOf<Int>()

    /**
     * The processing state is set synchronously with setValue, which LiveData allows only on the
     * main thread.
     */
    init {
        viewStateLiveData.value = ViewModelResult.Processing.forInitialization()
        viewModelScope.launch(mWorkerDispatcher) {
            loadDeviceResources()
            val lockResult = mLockRepository.lockFromDB(mLockId)
            if (lockResult == null) {
                val errorMessage = "Lock for lock id $mLockId could not be found"
                logger.error(errorMessage)
                // postValue is used because this still runs on the worker dispatcher;
                // selectedIndex stays -2, so SETUP_PARTNER remains inert.
                viewStateLiveData.postValue(ViewModelResult.Failure.forInitialization(errorMessage))
                return@launch
            }
            val integrablePartnersResult = mPartnersRepository.getSupportedIntegrablePartnersForLock(mLockId, false)
            val partnerResults = when (integrablePartnersResult) {
                is AuResult.Success -> {
                    integrablePartnersResult.value
                }
                is AuResult.Failure -> {
                    logger.warn("Could not retrieve supported partners", integrablePartnersResult.error)
                    // A failed partner lookup is not fatal: with an empty list the step goes
                    // straight to the finish screen.
                    listOf()
                }
            }
            // Device resources were loaded before this point, so the image and message are ready
            // for the first view state built by advance.
            withContext(mMainDispatcher) {
                lock = lockResult
                // Example: 3 partners gives -1, so advance moves to index 0; no partners gives -2,
                // so advance shows the finish screen.
                selectedIndex = if (partnerResults.isEmpty()) {
                    -2
                } else {
                    -1
                }
                mBrabeFenAccessPartners = partnerResults
                advance()
            }
        }
    }

    private suspend fun loadDeviceResources() {
        // Without capabilities input, productImage and completeSetupMessage stay null.
        val capabilitiesInput = capabilitiesInput ?: return
        when (val deviceResourcesResult = mDeviceResourceRepository.getDeviceResourcesCoroutine(
            capabilitiesInput.universalDeviceID,
            capabilitiesInput.serialNumber,
            capabilitiesInput.hostHardwareID
        )) {
            is AuResult.Success -> {
                // A success with a missing value yields an empty string, whereas a failure leaves
                // null.
                productImage = deviceResourcesResult.value.mainImageUrls?.productImage ?: ""
                // Turns each backslash followed by n into a real line break.
                completeSetupMessage = deviceResourcesResult.value.completeSetupMessage?.replace("\\n", "\n") ?: ""
            }
            is AuResult.Failure -> {
                logger.warn("Could not retrieve device resources", deviceResourcesResult.error)
            }
        }
    }

    /**
     * Returns the first index after selectedIndex that is not skipped and is below the list size,
     * or -2 when none exists or selectedIndex is already -2 or past the end. Example: size 3,
     * selectedIndex 0, skipped {1} gives 2; with skipped {1, 2} the loop reaches 3 and returns -2.
     */
    private fun nextPartnerIndex(): Int {
        return if (selectedIndex >= mBrabeFenAccessPartners.size || selectedIndex == -2) {
            -2
        } else {
            var index = selectedIndex
            do {
                index++
            } while (skippedIndices.contains(index) && index < mBrabeFenAccessPartners.size)
            if (index < mBrabeFenAccessPartners.size) {
                index
            } else -2
        }

    }

    fun buttonClicked(type: ButtonAction) {
        when (type) {
            ButtonAction.FINISH -> viewStateLiveData.value = ViewModelResult.Success.forEvent(ViewState.FinishAction(true))
            // Guarded because selectedIndex is negative until a partner is chosen, and the partner
            // list is unset before loading ends.
            ButtonAction.SETUP_PARTNER -> if (selectedIndex >= 0) {
                viewStateLiveData.value = ViewModelResult.Success.forEvent(ViewState.GoToPartnerAction(mBrabeFenAccessPartners[selectedIndex]))
            }
            // The help target is the same fixed support address whichever partner is shown.
            ButtonAction.SETUP_PARTNER_HELP -> viewStateLiveData.value = ViewModelResult.Success.forEvent(
                ViewState.HelpAction("https://support.example/smart-delivery-box-connect-wi-fi-bridge-troubleshooting-B1IHGe_Qu")
            )
            ButtonAction.NONE -> {}
        }
    }

    /**
     * Called from the init block on the main dispatcher; it updates selectedIndex and publishes
     * the matching screen.
     */
    @MainThread
    private fun advance() {
        val next = nextPartnerIndex()
        // On -2, selectedIndex is left unchanged and the finish screen has no partner name.
        if (next == -2) {
            viewStateLiveData.value = ViewModelResult.Success.forEvent(buildFinishViewState())
            return
        }
        selectedIndex = next
        viewStateLiveData.value = ViewModelResult.Success.forEvent(buildPartnerViewState())
    }

    private fun buildPartnerViewState(): ViewState.ViewStateData {
        // Needs a valid selectedIndex, which advance ensures by setting it from nextPartnerIndex
        // first.
        val partner = mBrabeFenAccessPartners[selectedIndex]
        val partnerName =  partner.name
        // The primary button sets up this partner, the secondary finishes without it, and help
        // opens the support page; the description is always null.
        return ViewState.ViewStateData(
            deviceImageUrl = productImage,
            null,
            partnerName = partnerName,
            ButtonAction.SETUP_PARTNER,
            ButtonAction.FINISH,
            ButtonAction.SETUP_PARTNER_HELP,
            completeSetupMessage = completeSetupMessage
        )
    }

    private fun buildFinishViewState(): ViewState.ViewStateData {
        // Only FINISH is offered; the other two buttons are NONE, which buttonClicked ignores.
        return ViewState.ViewStateData(
            deviceImageUrl = productImage,
            null,
            null,
            ButtonAction.FINISH,
            ButtonAction.NONE,
            ButtonAction.NONE,
            completeSetupMessage = completeSetupMessage
        )
    }

    /**
     * Reports the partner flow's outcome as the finish result, whereas the FINISH button always
     * reports true.
     */
    fun partnerRequestCompleted(successfully: Boolean) {
        viewStateLiveData.value = ViewModelResult.Success.forEvent(ViewState.FinishAction(successfully))
    }
}
