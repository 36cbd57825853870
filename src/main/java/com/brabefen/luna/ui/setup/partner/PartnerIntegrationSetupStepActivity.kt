/*
 * Shows one partner-linking step for a lock that has just been set up, with all decisions taken by
 * PartnerIntegrationSetupStepViewModel. The view model is built through its Hilt assisted factory
 * from the lock id and capabilities input carried by the intent. onCreate observes the view
 * model's state. Data states fill the hero image, the texts and three buttons, and each button
 * click goes back through buttonClicked. Action states end the activity with a result, start the
 * partner's screen for a result, or open a help page. The partner screen's outcome returns to the
 * view model through partnerRequestCompleted.
 */
package com.brabefen.luna.ui.setup.partner

import com.brabefen.luna.utils.Compatibility
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityPartnerIntegrationSetupStepBinding
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerV2Activity
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

/**
 * Setup step shown after a device is added: offers each partner that can be linked to the lock in
 * turn, then a finish view. The activity result is RESULT_OK when the flow ends successfully.
 */
@AndroidEntryPoint
class PartnerIntegrationSetupStepActivity : Hilt_PartnerIntegrationSetupStepActivity() {

    /**
     * The extra keys here must match the ones read in the viewModel extrasProducer, or the view
     * model gets no lock id or input.
     */
    companion object {
        private val logger = LoggerFactory.getLogger(PartnerIntegrationSetupStepActivity::class.java)
        private const val EXTRA_LOCK_ID = "com.brabefen.lock_extras_key"
        private const val EXTRA_CAPABILITIES_INPUT = "capabilitiesInput"

        /**
         * A null capabilitiesInput is stored as a null extra and read back as null, so the factory
         * receives a null input.
         */
        @JvmStatic
        fun newIntent(context: Context, lockId: String, capabilitiesInput: CapabilitiesInput?): Intent =
            Intent(context, PartnerIntegrationSetupStepActivity::class.java)
                .putExtra(EXTRA_LOCK_ID, lockId)
                .putExtra(EXTRA_CAPABILITIES_INPUT, capabilitiesInput)
    }

    private lateinit var binding: ActivityPartnerIntegrationSetupStepBinding

    /**
     * The extrasProducer runs only when the view model is first created, so the intent is read
     * once. After a configuration change the existing view model, with its original lock id, is
     * kept. A missing lock id extra is passed on as an empty string.
     */
    private val viewModel: PartnerIntegrationSetupStepViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<PartnerIntegrationSetupStepViewModelFactory> { factory ->
                factory.create(
                    intent.getStringExtra(EXTRA_LOCK_ID) ?: "",
                    Compatibility.getParcelableCompat(intent, EXTRA_CAPABILITIES_INPUT, CapabilitiesInput::class.java)
                )
            }
        }
    )

    // The partner's own screen reports whether linking succeeded; either way this step then ends.
    private val partnerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel.partnerRequestCompleted(result.resultCode == Activity.RESULT_OK)
    }

    /**
     * The binding must be inflated before the state is observed, because render writes into it.
     * LiveData gives its latest value again when the activity restarts, so a recreated activity
     * redraws the current state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPartnerIntegrationSetupStepBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.viewState.observe(this) { result ->
            when (result) {
                is ViewModelResult.Success -> render(result.value)
                is ViewModelResult.Failure -> {
                    // A failure ends the step with RESULT_CANCELED, so the caller treats it as not
                    // completed. Processing and null leave the screen as it is.
                    logger.error("Partner integration step failed: {}", result.message)
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                is ViewModelResult.Processing, null -> {}
            }
        }
    }

    private fun render(viewState: PartnerIntegrationSetupStepViewModel.ViewState) {
        when (viewState) {
            is PartnerIntegrationSetupStepViewModel.ViewState.ViewStateData -> {
                // With a null or blank URL no load is started, and the hero view keeps whatever it
                // already shows.
                if (!viewState.deviceImageUrl.isNullOrBlank()) {
                    Glide.with(this).load(viewState.deviceImageUrl).into(binding.hero)
                }
                // Falls back to the partner name when no description is given. For example, a null
                // description with the name "Acme" shows "Acme".
                binding.partnerDescription.text = viewState.partnerDescription ?: viewState.partnerName
                binding.setupCompleteDescription.text = viewState.completeSetupMessage
                // The three buttons are bound separately; any of them may get NONE and be hidden.
                bindButton(binding.primaryAction, viewState.primaryButtonAction, viewState.partnerName)
                bindButton(binding.secondaryAction, viewState.secondaryButtonAction, viewState.partnerName)
                bindButton(binding.helpButtonAction, viewState.helpButtonAction, viewState.partnerName)
            }
            is PartnerIntegrationSetupStepViewModel.ViewState.FinishAction -> {
                // FinishAction alone decides the result code. success false gives RESULT_CANCELED,
                // just as a Failure does.
                setResult(if (viewState.success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
                finish()
            }
            is PartnerIntegrationSetupStepViewModel.ViewState.GoToPartnerAction -> {
                // This goes through partnerLauncher, so that the partner screen's result reaches
                // partnerRequestCompleted.
                partnerLauncher.launch(WorksWithPartnerV2Activity.newIntent(this, viewState.partner))
            }
            is PartnerIntegrationSetupStepViewModel.ViewState.HelpAction -> {
                // The help page is started without a result. This activity stays on its current
                // state and is shown again when the user returns.
                startActivity(ReSkinnedWebViewActivity.createIntent(this, viewState.url))
            }
        }
    }

    // A button with no action is hidden; every other button passes its action to the view model.
    private fun bindButton(
        button: android.widget.Button,
        action: PartnerIntegrationSetupStepViewModel.ButtonAction,
        partnerName: CharSequence?
    ) {
        // A GONE button can't be clicked, so the click listener set below for NONE never fires.
        button.visibility = if (action == PartnerIntegrationSetupStepViewModel.ButtonAction.NONE) View.GONE else View.VISIBLE
        when (action) {
            // The partner name fills the format argument. SETUP_PARTNER is the only action whose
            // label depends on the partner.
            PartnerIntegrationSetupStepViewModel.ButtonAction.SETUP_PARTNER ->
                button.text = getString(R.string.works_with_action_title_setup_fmt, partnerName)
            PartnerIntegrationSetupStepViewModel.ButtonAction.SETUP_PARTNER_HELP -> button.text = getString(R.string.get_help)
            PartnerIntegrationSetupStepViewModel.ButtonAction.FINISH -> button.text = getString(R.string.all_complete)
            // NONE leaves the text unchanged, since the button is hidden anyway.
            PartnerIntegrationSetupStepViewModel.ButtonAction.NONE -> {}
        }
        button.setOnClickListener { viewModel.buttonClicked(action) }
    }
}
