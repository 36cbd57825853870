/*
 * Backs the screen that names a credential. It reads the lock, user and credential type from saved
 * state, loads the slot's existing name, checks each typed name and sends a create or rename
 * request to the repository. Every outcome is published through one StateFlow of ViewModelResult
 * wrapping ViewState, and the network work runs on the injected IO dispatcher. Callers must assign
 * slot before calling initCredentialName or saveCredentialName, because both read it.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.common.model.NameErrorType
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialListResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialListResponse.Companion.getCredentialList
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.MultiCredentialException
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.UpdateCredentialRequest
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.UpdateCredentialType
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.util.orDefault
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.properties.Delegates

@HiltViewModel
class RegistrationOnFinishViewModel @Inject constructor(
    @IODispatcher val dispatcher: CoroutineDispatcher,
    val accessControlRepository: AccessControlRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(RegistrationOnFinishViewModel::class.java.simpleName)
    }

    /**
     * Has no initial value, so reading it before assignment throws IllegalStateException.
     */
    var slot: Int by Delegates.notNull()

    /**
     * A missing key yields an empty string, or CredentialType.NONE for the type, and these values
     * are passed to the repository unchanged.
     */
    private val lockExtra: String = savedStateHandle["com.brabefen.lock_extras_key"] ?: ""
    private val userExtra: String = savedStateHandle["com.brabefen.user_extras_key"] ?: ""
    private val credentialType: CredentialType =
        savedStateHandle["com.brabefen.credential_extras_key"] ?: CredentialType.NONE

    /**
     * Starts as a Success event holding Initialization, so collectors get a state at once.
     */
    private val mutableViewState =
        MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Success.forEvent(ViewState.Initialization))
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    fun initCredentialName() {
        viewModelScope.launch(dispatcher) {
            logger.debug("Querying credential default name")
            // With times = 2, the list is requested at most twice, with one 1000 ms wait between.
            // A Failure result does not satisfy isDone, so two Failures deliver the second one to
            // the when below. If both attempts throw, retry throws instead of returning.
            val result = retry(
                times = 2,
                delayMillis = 1000L,
                isDone = { it is AuResult.Success }
            ) { accessControlRepository.getMultiCredentialList(lockExtra, userExtra, credentialType.name.lowercase()) }
            when (result) {
                is AuResult.Success -> {
                    // Narrows the response to credentials of the screen's type before the slot
                    // lookup.
                    val list =
                        result.value.getCredentialList(credentialType)
                    if (list.isNotEmpty()) {
                        // If no entry has this slot, nothing is emitted and the view state stays
                        // as it was.
                        val credential = list.find { it.slot == slot }
                        credential?.let {
                            logger.debug("Querying credential: Found credential with slot id: $slot")
                            // checkEmpty keeps its default of false here, so a blank stored name
                            // is not flagged as empty on first display.
                            onRenameCredential(it.credentialName, isInitial = true)
                        }
                    } else {
                        logger.debug("Querying credential: credential is empty")
                    }
                }
                is AuResult.Failure -> {
                    logger.warn("Querying credential: error ${result.error.message}")
                }
            }
        }
    }

    // Runs block up to `times` attempts, waiting between them, until isDone accepts the result.
    // Keeps the last result; throws only when no attempt produced one.
    private suspend fun <T> retry(
        times: Int,
        delayMillis: Long,
        isDone: (T) -> Boolean,
        block: suspend () -> T
    ): T {
        var result: T? = null
        var error: Throwable? = null
        var attempt = 0
        while (attempt < times) {
            try {
                val value = block()
                result = value
                error = null
                if (isDone(value)) {
                    break
                }
                // The pre-increment counts the attempt before the comparison, so no wait follows
                // the last one. For example, with times = 2 the first miss waits because 1 < 2,
                // and the second miss ends the loop because 2 < 2 is false.
                if (++attempt < times && delayMillis > 0L) {
                    delay(delayMillis)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                // Any other exception is logged and kept, and the loop moves on to the next
                // attempt.
                KTLOG.warn("Execution Failed", e)
                error = e
                if (++attempt < times && delayMillis > 0L) {
                    delay(delayMillis)
                }
            }
        }
        // Returns the last produced value even if isDone never accepted it. It throws only when
        // every attempt threw, using error.orDefault with the attempt-count message.
        return result ?: throw error.orDefault("Execution failed after $times attempts")
    }

    /**
     * Builds the rename state from the raw name, and the order of the branches decides which error
     * wins. Length is measured on the trimmed name, but the untrimmed name is stored in the state.
     */
    fun onRenameCredential(
        name: String,
        checkEmpty: Boolean = false,
        isInitial: Boolean = false
    ) {
        val viewState = run {
            when {
                // A blank name counts as an error only when checkEmpty is true. Otherwise it falls
                // through to the remaining checks and can reach the else branch.
                name.trim().isEmpty() && checkEmpty -> {
                    ViewState.RenameCredentialState(
                        name,
                        isError = true,
                        credentialNameErrorType = NameErrorType.ALL_EMPTY_SPACE,
                        isInitial = isInitial
                    )
                }
                // Checked before the single-error branches so that both problems are reported
                // together. For example, 51 trimmed characters plus a special character gives
                // EXCEED_LENGTH_LIMIT_AND_SPECIAL_CHARACTER.
                name.trim().length > 50 && CredentialResponse.containSpecialChar(name) -> {
                    ViewState.RenameCredentialState(
                        name,
                        isError = true,
                        credentialNameErrorType = NameErrorType.EXCEED_LENGTH_LIMIT_AND_SPECIAL_CHARACTER,
                        isInitial = isInitial
                    )
                }
                name.trim().length > 50 -> {
                    ViewState.RenameCredentialState(
                        name,
                        isError = true,
                        credentialNameErrorType = NameErrorType.EXCEED_LENGTH_LIMIT,
                        isInitial = isInitial
                    )
                }
                CredentialResponse.containSpecialChar(name) -> {
                    ViewState.RenameCredentialState(
                        name,
                        isError = true, credentialNameErrorType = NameErrorType.SPECIAL_CHARACTER,
                        isInitial = isInitial
                    )
                }
                else -> {
                    // This is the only branch that enables the save button.
                    ViewState.RenameCredentialState(
                        name,
                        saveButtonEnable = true,
                        isInitial = isInitial
                    )
                }
            }
        }
        mutableViewState.value = ViewModelResult.Success.forEvent(viewState)
    }

    fun reset() {
        // Restores Initialization, built with forInitialization rather than forEvent.
        mutableViewState.value = ViewModelResult.Success.forInitialization(
            ViewState.Initialization
        )
    }

    /**
     * The naming screen calls this when it leaves composition, so the clean-up is open to it.
     */
    public override fun onCleared() {
        super.onCleared()
    }

    fun saveCredentialName(
        name: String,
        isCreate: Boolean
    ) {
        // Returns early while another non-initialization operation is Processing, so a second save
        // is ignored until the first one finishes.
        if (viewState.value is ViewModelResult.Processing && viewState.value.operationType != OperationType.INITIALIZATION) {
            logger.debug("Other api is calling")
            return
        }
        viewModelScope.launch(dispatcher) {
            logger.debug("Rename credential")
            // Processing is set before the request so that the guard above sees it.
            mutableViewState.value =
                ViewModelResult.Processing.forEvent(CredentialListProcessType.RenameCredentialProcess)
            // isCreate chooses whether the server treats the name as belonging to a new credential
            // or as a rename.
            val type: UpdateCredentialType
            if (isCreate) {
                type = UpdateCredentialType.UPDATE_TYPE_CREATE
            } else {
                type = UpdateCredentialType.UPDATE_TYPE_RENAME
            }
            // The credential type is sent lowercased, as in the list query, together with the
            // current slot.
            val request = UpdateCredentialRequest(
                credentialType.name.lowercase(),
                slot,
                name,
                type
            )
            val result = accessControlRepository.updateCredential(lockExtra, userExtra, request)
            when (result) {
                is AuResult.Success -> {
                    logger.debug("Rename credential successfully")
                    // Success carries no data; observers only learn that the name was saved.
                    mutableViewState.value =
                        ViewModelResult.Success.forEvent(ViewState.RenameCredentialSuccess)
                }
                is AuResult.Failure -> {
                    logger.warn("Rename credential Error ${result.error.message}")
                    // Failure carries the repository's error message and tags it as
                    // RenameCredentialError.
                    mutableViewState.value =
                        ViewModelResult.Failure.forEvent(
                            result.error.message,
                            MultiCredentialException.RenameCredentialError
                        )
                }
            }
        }
    }

    /**
     * Tags the Processing state so observers can tell which operation is in flight.
     */
    enum class CredentialListProcessType {
        RenameCredentialProcess
    }

    /**
     * The states the naming screen renders: before any input, while a name is being edited, and
     * after a successful save.
     */
    sealed class ViewState {
        data object Initialization : ViewState()

        data class RenameCredentialState(
            val credentialName: String = "",
            val isError: Boolean = false,
            val credentialNameErrorType: NameErrorType? = null,
            val saveButtonEnable: Boolean = false,
            val isInitial: Boolean = false
        ) : ViewState()

        data object RenameCredentialSuccess : ViewState()
    }
}
