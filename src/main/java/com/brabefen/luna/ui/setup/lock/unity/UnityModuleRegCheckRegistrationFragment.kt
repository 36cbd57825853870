/*
 * Shows the loading step of the Unity module registration flow. It reads its navigation arguments,
 * starts registration on a view model shared with the host activity, and routes to the
 * instructions or result screen based on the outcome. The arguments feed both the view model's
 * factory and the outgoing navigation actions, so they must be read before the view model is first
 * touched. Page-start and duration analytics bracket each started period.
 */
package com.brabefen.luna.ui.setup.lock.unity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.databinding.FragmentUnityModuleRegCheckRegistrationBinding
import com.brabefen.luna.utils.AuResult
import com.quabevan.Logger
import com.quabevan.LoggerFactory
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
internal class UnityModuleRegCheckRegistrationFragment : Hilt_UnityModuleRegCheckRegistrationFragment() {

  companion object {
    val LOG: Logger = LoggerFactory.getLogger(UnityModuleRegCheckRegistrationFragment::class.java)
  }

  /**
   * Scoped to the activity, so other fragments in it share one instance; the lockId and flag
   * passed to create only matter when no instance exists yet in the activity's store.
   */
  private val viewModel by activityViewModels<UnityModuleRegistrationViewModel>(
    extrasProducer = {
      defaultViewModelCreationExtras.withCreationCallback<UnityModuleRegistrationViewModelFactory> {
        it.create(lockId, clearExistingEntryCodes)
      }
    }
  )

  /**
   * Null until onCreateView copies it from the navigation arguments; the failure and instructions
   * routes forward it as is.
   */
  var lockId: String? = null
  private var clearExistingEntryCodes: Boolean = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return FragmentUnityModuleRegCheckRegistrationBinding.inflate(
      inflater
    ).apply {
      // lockId and clearExistingEntryCodes are assigned before viewModel is read on the next line,
      // because that first read builds the view model through create(lockId,
      // clearExistingEntryCodes); reading it earlier would pass null and false.
      UnityModuleRegCheckRegistrationFragmentArgs.fromBundle(requireArguments()).let {
        lockId = it.lockId
        clearExistingEntryCodes = it.clearExistingEntryCodes
        // This runs on every view creation, so the shared view model's retry flag is overwritten
        // with this destination's argument each time.
        viewModel.retryShouldShowError = it.retryShouldShowError
      }
    }.root
  }

  override fun onStart() {
    super.onStart()

    // A page start is logged on every start and a duration on every stop, so the two calls pair
    // up once per visible period.
    SetupDevicesFlowAnalytic.logEventPageStart(
      PageTracking.CHECK_MODULE_REGISTRATION_PAGE,
      EventId.CHECK_MODULE_REGISTRATION_LOADING_PAGE
    )
  }

  override fun onStop() {
    super.onStop()

    SetupDevicesFlowAnalytic.logEventPageDuration(
      PageTracking.CHECK_MODULE_REGISTRATION_PAGE,
      EventId.CHECK_MODULE_REGISTRATION_LOADING_DURATION
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The view is the lifecycle owner here, so the observer stays registered only until this
    // view is destroyed.
    viewModel.beginModuleRegistration()
      .observe(viewLifecycleOwner) { result ->
        when (result) {
          is AuResult.Success -> {
            // The success value is cast to UnityModuleRegistrationState; any state other than the
            // two handled leaves the screen unchanged, as do result types other than Success and
            // Failure.
            when(result.value as UnityModuleRegistrationState) {
              UnityModuleRegistrationState.ShowRegistrationInstruction -> {
                 navigateToInstructions(view)
              }
              UnityModuleRegistrationState.RegistrationSuccess -> {
                navigateToSuccess(view)
              }
              else -> {}
            }
          }
          is AuResult.Failure -> {
            // Every failure is logged and routed to the result screen with isSuccessResult false
            // and the current lock id.
            LOG.error("Error Performing Module Registration due to ${result.error}")
            navigateToFailure(view)
          }
          else -> {}
        }
      }
  }

  private fun navigateToFailure(view: View) {
    Navigation.findNavController(view)
      .navigate(
        UnityModuleRegCheckRegistrationFragmentDirections.actionCheckRegToResult().setLockId(lockId)
          .setIsSuccessResult(false)
      )
  }

  /**
   * Forwards the lock id and clear flag read from this fragment's arguments.
   */
  private fun navigateToInstructions(view: View) {
    Navigation.findNavController(view).navigate(
      UnityModuleRegCheckRegistrationFragmentDirections.actionCheckRegToInstructions()
        .setLockId(lockId)
        .setClearExistingEntryCodes(clearExistingEntryCodes)
    )
  }

  /**
   * Passes only isSuccessResult true to the result destination; no lock id is set on this action.
   */
  private fun navigateToSuccess(view: View) {
    Navigation.findNavController(view)
      .navigate(
        // build args and navigate to the result fragment
        UnityModuleRegCheckRegistrationFragmentDirections.actionCheckRegToResult().setIsSuccessResult(true)
      )
  }
}
