/*
 * Turns on handing for a lock during setup. initHanding loads the lock by id on the worker
 * dispatcher, opens a managed connection and sends a settings update that carries only the handing
 * parameter. viewState then moves from Processing to either LockHanded or a failure. When handing
 * is false, init only posts ShowButton, and initHanding can be called later. mLock is assigned
 * inside initHanding before enableHanding runs, so openLock and enableHanding depend on that
 * order. The connection is shut down in onCleared.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.ble2.proto.UnityParameterIndex
import com.brabefen.ble2.proto.UnitySettings
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.DefaultDispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import java.util.EnumSet

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Enables handing on the lock during setup
 */
@HiltViewModel(assistedFactory = HandingLockSetupFragmentViewModelFactory::class)
class HandingLockSetupFragmentViewModel @AssistedInject constructor(
    @Assisted private val mLockId: String?,
    @Assisted private val handing: Boolean,
    private val mLockRepository: LockRepository,
    @DefaultDispatcher private val mWorkerDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Assigned only in initHanding after a successful repository lookup; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLock: Lock
    /**
     * Single connection per view model: opened in openLock, closed there on failure, shut down in
     * onCleared.
     */
    private val lockConnection = ManagedLockConnection()
    private val viewStateData = MutableLiveData<ViewModelResult<ViewState>>()

    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = viewStateData

    sealed class ViewState {
        object ShowButton: ViewState()
        object LockHanded: ViewState()
    }

    /**
     * Opens the connection to mLock and returns the result unchanged, closing the connection first
     * when opening fails.
     */
    private suspend fun openLock(): AuResult<Lock> {
        return when (val lockOpenResult = lockConnection.open(mLock)) {
            is AuResult.Success -> {
                LOG.info("lock connect success")
                lockOpenResult
            }
            is AuResult.Failure -> {
                lockConnection.close()
                lockOpenResult
            }
        }
    }

    /**
     * Returns the open failure as is; otherwise writes the settings and checks what the lock
     * reports back.
     */
    suspend fun enableHanding(): AuResult<Unit> {
        return when (val lockOpenResult = openLock()) {
            is AuResult.Success -> {
                val settings = UnitySettings().apply {
                    isHanding = true
                }
                // await suspends until the Rx call finishes; any exception is logged and returned
                // from enableHanding as a Failure.
                val updatedSettings = try {
                    mLock.sendSetUnitySettings(
                        EnumSet.of(UnityParameterIndex.HANDING_LOCK),
                        settings
                    ).await()
                } catch (t: Exception) {
                    LOG.error("Handing lock failed: $t")
                    return AuResult.Failure(t)
                }

                // Succeeds only when the settings sent back report handing as true; otherwise it
                // fails with an IllegalStateException.
                if(updatedSettings.isHanding) AuResult.Success(Unit) else AuResult.Failure(IllegalStateException("Handing lock failed"))
            }
            is AuResult.Failure -> {
                lockOpenResult
            }
        }
    }

    init {
        // With handing true, the setup starts at once; otherwise ShowButton is posted as an event.
        if (handing) {
            initHanding()
        } else {
            viewStateData.postValue(
                ViewModelResult.Success.forEvent(
                    ViewState.ShowButton
                )
            )
        }
    }

    fun initHanding() {
        // Posted before the coroutine starts, so observers see Processing while the lookup and
        // Bluetooth work run.
        viewStateData.postValue(ViewModelResult.Processing.forEvent())

        viewModelScope.launch(mWorkerDispatcher) {
            val lock = mLockRepository.lockFromDB(mLockId)
            // A null id or an unknown lock posts an initialization failure and stops, leaving
            // mLock unassigned.
            if (lock == null) {
                val errorMessage = "Lock for lock id $mLockId could not be found"
                LOG.error(errorMessage)

                viewStateData.postValue(
                    ViewModelResult.Failure.forInitialization(errorMessage)
                )
                return@launch
            }

            this@HandingLockSetupFragmentViewModel.mLock = lock

            // Only the kind of result is used; on failure the cause is not passed on, and a fixed
            // message is posted.
            when (enableHanding()) {
                is AuResult.Success -> {
                    viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.LockHanded))
                }

                is AuResult.Failure -> {
                    viewStateData.postValue(
                        ViewModelResult.Failure.forEvent(
                            // TODO is there a better error?
                            "fail"
                        )
                    )
                }
            }
        }
    }

    override fun onCleared() {
        // Shuts the connection down before the ViewModel base cleanup, which also cancels
        // viewModelScope.
        lockConnection.shutdownNow()
        super.onCleared()
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(HandingLockSetupFragmentViewModel::class.java.simpleName)
    }

}
