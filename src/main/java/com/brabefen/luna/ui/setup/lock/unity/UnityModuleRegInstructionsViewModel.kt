/*
 * Loads the lock's serial once on creation and turns actions on the registration instructions
 * screen into single events on viewState. A processing state is set first, then a background
 * lookup posts either the serial or a failure. The click handlers emit nothing until their input,
 * the serial or the lock id, is present.
 */
package com.brabefen.luna.ui.setup.lock.unity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * ViewModel for [UnityModuleRegInstructionsFragment].
 */
@HiltViewModel(assistedFactory = UnityModuleRegInstructionsFactory::class)
class UnityModuleRegInstructionsViewModel @AssistedInject constructor(
  @Assisted private val lockId: String?,
  @Assisted private val clearExistingEntryCode: Boolean,
  @IODispatcher io: CoroutineDispatcher,
  repository: LockRepository
) : ViewModel() {

  val viewState = MutableLiveData<ViewModelResult<UnityModuleRegInstructionsFragment.ViewState>>()

  // Set from the constructor in init, not injected afterwards, so the lookup below can use it.
  lateinit var lockRepository: LockRepository

  private var serial: String? = null

  private var registrationGuideUrl: String? = null

  init {
    lockRepository = repository

    // Set synchronously so observers see a processing state before the background lookup finishes.
    viewState.value = ViewModelResult.Processing.forEvent(0f)

    // Runs on the injected IO dispatcher, which is why both outcomes go out through postValue.
    viewModelScope.launch(io) {
      val lock = lockRepository.lockFromDB(lockId)
      serial = lock?.serial

      // A missing lock and a lock without a serial both end in the same failure message.
      serial?.let {
        viewState.postValue(ViewModelResult.Success.forEvent(UnityModuleRegInstructionsFragment.ViewState.Serial(it), null))
      } ?: viewState.postValue(ViewModelResult.Failure.forEvent("lock serial is null", null))
    }
  }

  /**
   * Emits nothing until the lookup has stored a serial, so early clicks are dropped.
   */
  fun onInstructionsClicked() {
    serial?.let {
      viewState.postValue(
        ViewModelResult.Success.forEvent(
          UnityModuleRegInstructionsFragment.ViewState.InstructionsClicked(
            it
          )
        )
      )
    }
  }

  /**
   * Does nothing when lockId is null; otherwise carries the clear flag given at construction.
   */
  fun registeredButton() {
    lockId?.let {
      viewState.postValue(
        ViewModelResult.Success.forEvent(
          UnityModuleRegInstructionsFragment.ViewState.RegisteredClicked(
            it,
            clearExistingEntryCode
          )
        )
      )
    }
  }

  /**
   * Only stores the value; nothing in this class reads it afterwards.
   */
  fun registrationUrl(lockModuleRegistrationGuideUrl: String?) {
    registrationGuideUrl = lockModuleRegistrationGuideUrl
  }
}
