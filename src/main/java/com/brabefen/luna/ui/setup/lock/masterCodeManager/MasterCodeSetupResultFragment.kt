/*
 * Shows the result screen of master-code setup. The `needRetry` navigation argument picks one of
 * two texts: an error message with a try-again label, or a skip message with a skip-for-now label.
 * In both cases the same button forwards its click to the activity-scoped view model, which an
 * assisted factory builds from the lock id in the navigation args.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentMasterCodeSetupResultBinding
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class MasterCodeSetupResultFragment : Hilt_MasterCodeSetupResultFragment() {

    /**
     * Assigned in onCreateView before either state method runs, so those methods must not be
     * called before the view is inflated.
     */
    private lateinit var binding: FragmentMasterCodeSetupResultBinding

    private val navArgs by navArgs<MasterCodeSetupResultFragmentArgs>()

    // Shared with the activity; the assisted factory receives the lock id from the navigation args.
    private val viewModel by activityViewModels<MasterCodeSetupActivityViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<MasterCodeSetupActivityViewModelFactory> { factory ->
                factory.create(navArgs.lockId)
            }
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMasterCodeSetupResultBinding.inflate(inflater)
        // The state is chosen once per view creation, so a recreated view picks it again from the
        // same navigation args.
        if (navArgs.needRetry) {
            showErrorState()
        } else {
            showSkipState()
        }
        // Only the button label differs between states; the click handler is the same and passes
        // no state to the view model.
        binding.masterCodeSetupTryAgainButton.setOnClickListener { onResultButtonClicked(it) }
        return binding.root
    }

    private fun onResultButtonClicked(view: View) {
        viewModel.clickResultButtonAction()
    }

    private fun showErrorState() {
        binding.masterCodeSetupMessage.text = getString(R.string.master_code_setup_error_title)
        binding.masterCodeSetupTryAgainButton.text =
            getString(R.string.master_code_setup_button_try_again)
    }

    private fun showSkipState() {
        binding.masterCodeSetupMessage.text = getString(R.string.master_code_setup_skip_title)
        binding.masterCodeSetupTryAgainButton.text =
            getString(R.string.master_code_setup_button_skip_for_now)
    }

}
