/*
 * Shows an error result screen whose try-again and cancel buttons report to the activity-scoped
 * TitanWifiSetupViewModel. getInstance stores the lock id in the arguments. onCreateView reads the
 * id back, loads the lock from the repository and inflates the binding.
 */
package com.brabefen.luna.ui.setup.lock.titan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.databinding.FragmentModuleInsertedErrorResultBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class TitanWifiModuleErrorFragment : Hilt_TitanWifiModuleErrorFragment() {

  var lockId: String? = null
  var lock: Lock? = null

  // Shared with the hosting activity so the setup flow sees the button clicks
  val viewModel: TitanWifiSetupViewModel by activityViewModels {
    // This lambda runs on the first read of viewModel, and only if the activity's store has no
    // instance yet. It then uses whatever lock holds at that moment, which is null before
    // onCreateView runs.
    TitanWifiSetupViewModelFactory(lock)
  }

  @Inject
  lateinit var lockRepository: LockRepository

  private fun onTryAgainClicked(view: View) {
    viewModel.wifiSetupErrorTryAgainClicked()
  }

  private fun onCancelClicked(view: View) {
    viewModel.wifiSetupErrorCancelClicked()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)

    // Looks up lock for the lockId stored in the fragment's arguments.
    lockId = arguments?.getString("com.brabefen.lock_extras_key")
    // A missing argument leaves lockId null, and that value is passed to lockFromDB as is.
    lock = lockRepository.lockFromDB(lockId)

    val binding = FragmentModuleInsertedErrorResultBinding.inflate(inflater)
    binding.tryAgainButton.setOnClickListener { onTryAgainClicked(it) }
    binding.cancelButton.setOnClickListener { onCancelClicked(it) }
    return binding.root
  }

  companion object {
    fun getInstance(lockId: String): TitanWifiModuleErrorFragment {
      val fragment = TitanWifiModuleErrorFragment()
      val bundle = Bundle(1).apply {
        // This key must match the one read in onCreateView, or lockId comes back null.
        putString("com.brabefen.lock_extras_key", lockId)
      }
      fragment.arguments = bundle
      return fragment
    }
  }
}
