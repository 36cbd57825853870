/*
 * Exposes keypad capability lookups and deletion to the UI layer and hands the actual work to
 * KeypadCapabilitiesRepository. Each lookup creates a fresh MutableLiveData and launches a
 * coroutine in viewModelScope on the injected dispatcher. When the repository returns an AuResult,
 * the coroutine posts one Success or Failure event. Before posting a failure, it wraps the error
 * in a ViewModelException carrying a mapped code, but posts only a message string. Launched work
 * is cancelled when the ViewModel is cleared, while deletion is a suspend call that runs in the
 * caller's own scope.
 */
package com.brabefen.luna.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.devices.KeypadCapabilitiesEntity
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel
class KeypadCapabilitiesViewModel @Inject constructor(
    val keypadCapabilitiesRepository: KeypadCapabilitiesRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Gets the Keypad Capabilities through the repository, which also updates the stored ones,
     * and posts the outcome as an event. Does nothing for a null serial number.
     */
    fun getAndUpdateKeypadCapabilities(keypadSerialNumber: String?): LiveData<ViewModelResult<KeypadCapabilitiesEntity>> {
        // Each call gets its own LiveData, so observers of one call never see the result of
        // another, and it starts with no value.
        val liveData = MutableLiveData<ViewModelResult<KeypadCapabilitiesEntity>>()

        // For a null serial no coroutine is launched, so the returned LiveData never receives a
        // value.
        if (keypadSerialNumber != null) {
            viewModelScope.launch(dispatcher) {
                // postValue is used below instead of setValue because this block runs on the
                // injected dispatcher rather than necessarily on the main thread.
                val result = keypadCapabilitiesRepository.getKeypadCapabilitiesAndUpdate(keypadSerialNumber)
                try {
                    when (result) {
                        is AuResult.Success -> {
                            liveData.postValue(ViewModelResult.Success.forEvent(result.value))
                            ViewModelResult.Success(OperationType.EVENT, Unit, null)
                        }
                        is AuResult.Failure -> {
                            // DefaultSupplementalErrorCodeMapper derives an integer supplemental
                            // code from the same error, which is stored alongside it.
                            val vme = ViewModelException(
                                OperationType.EVENT,
                                result.error,
                                DefaultSupplementalErrorCodeMapper(result.error).toInt(),
                                null
                            )
                            // Observers receive only the message text, not the wrapped exception
                            // or its code.
                            liveData.postValue(ViewModelResult.Failure.forEvent(vme.localizedMessage))
                            ViewModelResult.Failure(vme)
                        }
                    }
                } catch (error: Exception) {
                    // An exception thrown inside the when block, for example by the mapper or a
                    // post, is wrapped the same way as a repository failure.
                    val vme = ViewModelException(
                        OperationType.EVENT,
                        error,
                        DefaultSupplementalErrorCodeMapper(error).toInt(),
                        null
                    )
                    liveData.postValue(ViewModelResult.Failure.forEvent(vme.localizedMessage))
                    ViewModelResult.Failure(vme)
                }
            }
        }

        return liveData
    }

    /**
     * Gets the Keypad Capabilities through the repository and posts the outcome as an event.
     */
    fun getKeypadCapabilities(keypadSerialNumber: String?): LiveData<ViewModelResult<KeypadCapabilitiesEntity>> {
        val liveData = MutableLiveData<ViewModelResult<KeypadCapabilitiesEntity>>()
        // Unlike the update variant, this launches even for a null serial and passes it straight
        // to the repository, so the outcome depends on how the repository handles null.
        viewModelScope.launch(dispatcher) {
            val result = keypadCapabilitiesRepository.getKeypadCapabilities(keypadSerialNumber)
            try {
                when (result) {
                    is AuResult.Success -> {
                        liveData.postValue(ViewModelResult.Success.forEvent(result.value))
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }
                    is AuResult.Failure -> {
                        val vme = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error).toInt(),
                            null
                        )
                        // Here the posted message is taken from the wrapped error itself rather
                        // than from the ViewModelException.
                        liveData.postValue(ViewModelResult.Failure.forEvent(vme.error.localizedMessage))
                        ViewModelResult.Failure(vme)
                    }
                }
            } catch (error: Exception) {
                val vme = ViewModelException(
                    OperationType.EVENT,
                    error,
                    DefaultSupplementalErrorCodeMapper(error).toInt(),
                    null
                )
                liveData.postValue(ViewModelResult.Failure.forEvent(vme.error.localizedMessage))
                ViewModelResult.Failure(vme)
            }
        }
        return liveData
    }

    /**
     * Deletes the capabilities stored for the given keypad serial number; does nothing for null.
     */
    suspend fun deleteKeypadCapabilities(keypadSerialNumber: String?) {
        // No launch or dispatcher switch happens here, so the deletion runs in the caller's
        // coroutine context.
        if (keypadSerialNumber != null) {
            keypadCapabilitiesRepository.deleteKeypadCapabilities(keypadSerialNumber)
        }
    }
}
